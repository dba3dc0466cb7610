// Stand-in for the game's player inventory: 0-8 hotbar, 9-35 main, 36-40 armour and offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {

	private final ItemStack[] items = new ItemStack[41];

	private int selectedSlot;

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < 9;
	}

	public int getContainerSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	public int getSelectedSlot() {
		return selectedSlot;
	}

	public void setSelectedSlot(int slot) {
		selectedSlot = slot;
	}
}
