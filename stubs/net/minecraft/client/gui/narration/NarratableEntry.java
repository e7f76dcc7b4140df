// Stand-in for Minecraft's NarratableEntry (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
	void updateNarration(NarrationElementOutput output);
}
