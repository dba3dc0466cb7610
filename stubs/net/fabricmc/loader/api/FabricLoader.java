// Stand-in for Fabric Loader's mod lookup: the stand-in game registers the mod containers it has.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class FabricLoader {

	private static final FabricLoader INSTANCE = new FabricLoader();

	private final Map<String, ModContainer> mods = new ConcurrentHashMap<>();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods.get(id));
	}

	public void addMod(String id, Path path) {
		mods.put(id, new ModContainer(List.of(path)));
	}

	/** A mod's paths; it is its own origin. */
	public record ModContainer(List<Path> getPaths) {
		public ModContainer getOrigin() {
			return this;
		}
	}
}
