// Stand-in for Minecraft's key event (Minecraft is a host program; no registry here serves it). Keys are GLFW codes.
package net.minecraft.client.input;

public record KeyEvent(int key, int modifiers) implements InputWithModifiers {
	public static final int ENTER = 257;
	public static final int KEYPAD_ENTER = 335;

	public boolean isConfirmation() {
		return key == ENTER || key == KEYPAD_ENTER;
	}

	public boolean isSelectAll() {
		return key == 'A' && (modifiers & MOD_CONTROL) != 0;
	}

	public boolean isCopy() {
		return key == 'C' && (modifiers & MOD_CONTROL) != 0;
	}
}
