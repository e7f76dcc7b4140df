// Stand-in for Minecraft's chat screen (Minecraft is a host program; no registry here serves it): Enter sends
// the line, which adds it to the recent-chat history, prints it as the server receives it, and closes the chat.
// Each edit of the chat box updates the command suggestions.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
	protected EditBox input;
	private CommandSuggestions commandSuggestions;

	public ChatScreen() {
		super(Component.literal("Chat"));
	}

	@Override
	protected void init() {
		input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat")));
		setFocused(input);
		commandSuggestions = new CommandSuggestions(input, font);
		input.setResponder(value -> commandSuggestions.updateCommandInfo());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		commandSuggestions.render(graphics);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (super.keyPressed(event)) {
			return true;
		}
		if (!event.isConfirmation()) {
			return false;
		}
		handleChatInput(input.getValue());
		minecraft.setScreen(null);
		return true;
	}

	public void handleChatInput(String message) {
		minecraft.gui.getChat().addRecentChat(message);
		System.out.println("server received: " + message);
	}
}
