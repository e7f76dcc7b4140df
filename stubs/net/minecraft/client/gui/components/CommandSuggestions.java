// Stand-in for Minecraft's command suggestions (Minecraft is a host program; no registry here serves it).
// updateCommandInfo stands for the round trip that asks the server about the typed command: for input that
// starts with "/" it shows the command as the game's parse messages quote it, drawn above the chat box.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class CommandSuggestions {
	private final EditBox input;
	private final Font font;
	private final List<String> commandUsage = new ArrayList<>();

	public CommandSuggestions(EditBox input, Font font) {
		this.input = input;
		this.font = font;
	}

	public void updateCommandInfo() {
		commandUsage.clear();
		String command = input.getValue();
		if (command.startsWith("/")) {
			commandUsage.add(command + "<--[HERE]");
		}
	}

	public void render(GuiGraphicsExtractor graphics) {
		for (int i = 0; i < commandUsage.size(); i++) {
			graphics.text(font, commandUsage.get(i), input.getX(), input.getY() - 12 * (commandUsage.size() - i), 0xFFFF5555, true);
		}
	}
}
