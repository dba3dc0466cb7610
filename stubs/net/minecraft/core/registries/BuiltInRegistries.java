// Stand-in for the game's item registry: it gives each item's id as a namespace and a path.
package net.minecraft.core.registries;

import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

	public static final Registry ITEM = new Registry();

	public static final class Registry {
		public Key getKey(Item item) {
			return new Key(item.id());
		}
	}

	public record Key(String id) {
		public String getPath() {
			return id.substring(id.indexOf(':') + 1);
		}
	}
}
