// Stand-in for the game's item types: an item is known by its id, "namespace:path".
package net.minecraft.world.item;

public record Item(String id) {
	public Item {
		id = id.contains(":") ? id : "minecraft:" + id;
	}
}
