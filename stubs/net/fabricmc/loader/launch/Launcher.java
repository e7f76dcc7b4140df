// Stand-in for Fabric Loader's launcher (a host program; no registry here serves it). It reads every
// fabric.mod.json on the classpath, starts the real Mixin library with MixinService, loads game and mod
// classes through a class loader that passes them through the Mixin transformer, runs each client
// entrypoint and then the game's main.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		MixinBootstrap.init();
		ClassLoader parent = Launcher.class.getClassLoader();
		List<String> clientEntrypoints = new ArrayList<>();
		for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
			JsonObject mod;
			try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mod = JsonParser.parseReader(reader).getAsJsonObject();
			}
			if (mod.has("mixins")) {
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}
			}
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints != null && entrypoints.has("client")) {
				for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
					clientEntrypoints.add(entrypoint.getAsString());
				}
			}
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		ClassLoader game = new TransformingClassLoader(parent);
		Thread.currentThread().setContextClassLoader(game);
		for (String entrypoint : clientEntrypoints) {
			((ClientModInitializer) Class.forName(entrypoint, true, game).getConstructor().newInstance()).onInitializeClient();
		}
		Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/** Defines game and mod classes itself, after the Mixin transformer has applied the mixins to them. */
	static final class TransformingClassLoader extends ClassLoader {
		private static final String[] PARENT_PACKAGES = {"java.", "org.spongepowered.", "org.objectweb.asm.", "net.fabricmc."};

		static {
			registerAsParallelCapable();
		}

		TransformingClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					URL url = startsWithAny(name, PARENT_PACKAGES) ? null : getParent().getResource(name.replace('.', '/') + ".class");
					// The JDK's own classes (jrt:) stay with the parent as well.
					if (url == null || url.getProtocol().equals("jrt")) {
						return super.loadClass(name, resolve);
					}
					byte[] bytes;
					try (InputStream in = url.openStream()) {
						bytes = MixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}

		private static boolean startsWithAny(String name, String[] prefixes) {
			for (String prefix : prefixes) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}
}
