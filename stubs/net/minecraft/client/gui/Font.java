// Stand-in for Minecraft's font (Minecraft is a host program; no registry here serves it): every glyph is 6 px wide.
package net.minecraft.client.gui;

public class Font {
	public int width(String text) {
		return 6 * text.length();
	}
}
