// Stand-in for Minecraft's in-game GUI (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private final Minecraft minecraft;
	private final ChatComponent chat = new ChatComponent();

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return minecraft.screen;
	}

	public ChatComponent getChat() {
		return chat;
	}
}
