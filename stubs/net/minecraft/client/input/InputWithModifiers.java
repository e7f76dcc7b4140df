// Stand-in for Minecraft's input types (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.input;

public interface InputWithModifiers {
	/** Bit 2 is Control, as in GLFW. */
	int MOD_CONTROL = 2;

	int modifiers();
}
