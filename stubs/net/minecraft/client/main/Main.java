// Stand-in for Minecraft's main (Minecraft is a host program; no registry here serves it): a console that reads
// one input a line from standard input and prints what the game shows. The inputs are listed in the README.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

/**
 * Reads commands one line at a time from standard input, takes the first word as the action and
 * the rest as its argument, prints what results, and ticks the open screen after each line; a
 * failed cast or a null screen throws a RuntimeException that is caught and printed as "cannot ...
 * here". Its arguments are ignored, unlike Minecraft's Main, which parses launch options and
 * starts the game window.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws IOException {
		Minecraft minecraft = Minecraft.getInstance();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.split(" ", 2);
			String rest = words.length > 1 ? words[1] : "";
			Screen screen = minecraft.screen;
			try {
				switch (words[0]) {
					case "title" -> minecraft.setScreen(new TitleScreen());
					case "multiplayer" -> minecraft.setScreen(new JoinMultiplayerScreen());
					case "chat" -> minecraft.setScreen(new ChatScreen());
					case "form" -> minecraft.setScreen(new FormScreen(rest));
					case "box" -> ((FormScreen) screen).addBox(rest);
					case "button" -> ((FormScreen) screen).addButton(rest);
					case "type" -> ((EditBox) screen.getFocused()).insertText(rest);
					case "enter" -> screen.keyPressed(new KeyEvent(KeyEvent.ENTER, 0));
					case "copy" -> {
						screen.keyPressed(new KeyEvent('A', InputWithModifiers.MOD_CONTROL));
						screen.keyPressed(new KeyEvent('C', InputWithModifiers.MOD_CONTROL));
						System.out.println("clipboard: " + minecraft.keyboardHandler.getClipboard());
					}
					case "click" -> screen.mouseClicked(new MouseButtonEvent(x(rest), y(rest), new MouseButtonInfo(0, 0)), false);
					case "render" -> screen.extractRenderState(new GuiGraphicsExtractor(), x(rest), y(rest), 0);
					case "history" -> minecraft.gui.getChat().getRecentChat().forEach(sent -> System.out.println("history: " + sent));
					case "narrate" -> ((NarratableEntry) screen.getFocused()).updateNarration(message -> System.out.println("narrator: " + message.getString()));
					default -> System.out.println("unknown input: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("cannot " + line + " here: " + e);
			}
			if (minecraft.screen != null) {
				minecraft.screen.tick();
			}
		}
	}

	private static int x(String position) {
		return position.isBlank() ? 0 : Integer.parseInt(position.trim().split(" +")[0]);
	}

	private static int y(String position) {
		return position.isBlank() ? 0 : Integer.parseInt(position.trim().split(" +")[1]);
	}

	/** A screen that another mod or a server opens, such as a login form, built from the console. */
	static final class FormScreen extends Screen {
		private int nextY = 40;

		FormScreen(String title) {
			super(Component.literal(title));
		}

		/** The new box takes the focus; its label is drawn above it. */
		void addBox(String label) {
			setFocused(addRenderableWidget(new EditBox(font, width / 2 - 100, nextY, 200, 20, Component.literal(label))));
			nextY += 32;
		}

		void addButton(String label) {
			addRenderableWidget(new AbstractButton(width / 2 - 100, nextY, 200, 20, Component.literal(label)) {
				@Override
				public void onPress(InputWithModifiers input) {
					System.out.println("pressed: " + getMessage().getString());
				}

				@Override
				protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
					extractDefaultSprite(graphics);
					graphics.text(font, getMessage().getString(), getX() + (getWidth() - font.width(getMessage().getString())) / 2, getY() + 6, 0xFFFFFFFF, true);
				}

				@Override
				protected void updateWidgetNarration(NarrationElementOutput output) {
					defaultButtonNarrationText(output);
				}
			});
			nextY += 24;
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			super.extractRenderState(graphics, mouseX, mouseY, partialTick);
			for (var child : children()) {
				if (child instanceof EditBox box) {
					graphics.text(font, box.getMessage().getString(), box.getX(), box.getY() - 10, 0xFFA0A0A0, true);
				}
			}
		}
	}
}
