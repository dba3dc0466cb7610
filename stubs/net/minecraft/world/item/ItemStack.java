// Stand-in for the game's item stacks: an item, or the empty stack.
package net.minecraft.world.item;

public record ItemStack(Item getItem) {

	public static final ItemStack EMPTY = new ItemStack(null);

	public boolean isEmpty() {
		return getItem == null;
	}
}
