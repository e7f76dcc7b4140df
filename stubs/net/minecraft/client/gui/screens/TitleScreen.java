// Stand-in for Minecraft's title screen (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
	public TitleScreen() {
		super(Component.literal("Title Screen"));
	}
}
