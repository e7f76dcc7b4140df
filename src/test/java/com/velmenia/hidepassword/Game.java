package com.velmenia.hidepassword;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in game with the mod loaded, as the launcher joins them, in a child JVM and a fresh game
 * directory under target/, and returns what its console printed.
 */
final class Game {
	final Path dir;

	Game(String configJson) throws IOException {
		Path games = Files.createDirectories(Path.of(System.getProperty("basedir"), "target", "games"));
		dir = Files.createTempDirectory(games, "game");
		Files.createDirectories(dir.resolve("config"));
		if (configJson != null) {
			Files.writeString(config(), configJson);
		}
	}

	static String play(String configJson, String... inputs) throws Exception {
		return new Game(configJson).run(inputs);
	}

	Path config() {
		return dir.resolve("config/hidepassword.json");
	}

	String run(String... inputs) throws Exception {
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write((String.join("\n", inputs) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
			throw new AssertionError("the game failed:\n" + out);
		}
		return out;
	}
}
