// Stand-in for Minecraft's mouse button info (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
