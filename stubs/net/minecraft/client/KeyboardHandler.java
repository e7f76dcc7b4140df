// Stand-in for Minecraft's keyboard handler (Minecraft is a host program; no registry here serves it): the
// clipboard is a device, so it only keeps what it is given.
package net.minecraft.client;

public class KeyboardHandler {
	private String clipboard = "";

	public String getClipboard() {
		return clipboard;
	}

	public void setClipboard(String text) {
		clipboard = text;
	}
}
