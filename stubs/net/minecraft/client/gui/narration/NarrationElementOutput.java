// Stand-in for Minecraft's narration output (Minecraft is a host program; no registry here serves it): the
// narrator is a device that takes what a widget says.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
	void add(Component message);
}
