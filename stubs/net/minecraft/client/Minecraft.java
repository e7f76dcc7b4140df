// Stand-in for Minecraft's client (Minecraft is a host program; no registry here serves it): it keeps the open
// screen and the devices, and opens screens at a fixed 320x240 GUI size.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler();
	private final SoundManager soundManager = new SoundManager();
	public Screen screen;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(320, 240);
		}
	}
}
