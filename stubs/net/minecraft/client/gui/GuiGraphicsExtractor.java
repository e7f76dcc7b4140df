// Stand-in for Minecraft's renderer (Minecraft is a host program; no registry here serves it): it prints each
// text it is given and where; fills and lines draw nothing.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		System.out.println("text \"" + text + "\" at " + x + "," + y);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
	}

	public void horizontalLine(int x1, int x2, int y, int color) {
	}

	public void outline(int x, int y, int width, int height, int color) {
	}
}
