// Stand-in for Fabric Loader's API (a host program; no registry here serves it).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** The game directory is the working directory; configs live in its config/ folder. */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}
}
