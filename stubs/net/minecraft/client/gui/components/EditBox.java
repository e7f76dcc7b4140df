// Stand-in for Minecraft's text field (Minecraft is a host program; no registry here serves it): it keeps and
// edits its text, cursor and selection, and draws the part of the text that fits.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int displayPos;
	private int cursorPos;
	private int highlightPos;
	private Component hint;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public String getValue() {
		return value;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	/** Replaces the selection with the text and puts the cursor after it. */
	public void insertText(String text) {
		int start = Math.min(cursorPos, highlightPos);
		value = value.substring(0, start) + text + value.substring(Math.max(cursorPos, highlightPos));
		cursorPos = highlightPos = start + text.length();
		updateTextPosition();
		if (responder != null) {
			responder.accept(value);
		}
	}

	public String getHighlighted() {
		return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.isSelectAll()) {
			cursorPos = value.length();
			highlightPos = 0;
			return true;
		}
		if (event.isCopy()) {
			Minecraft.getInstance().keyboardHandler.setClipboard(getHighlighted());
			return true;
		}
		return false;
	}

	/** Puts the cursor at the clicked character. */
	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		int column = (int) (event.x() - getX() - 4) / font.width("_");
		cursorPos = highlightPos = Math.max(0, Math.min(value.length(), displayPos + column));
		updateTextPosition();
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(getX(), getY(), getRight(), getBottom(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		String shown = value.isEmpty() && hint != null
				? hint.getString()
				: value.substring(displayPos, Math.min(value.length(), displayPos + visibleChars()));
		graphics.text(font, shown, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
	}

	/** Scrolls so that the cursor stays inside the visible part of the text. */
	private void updateTextPosition() {
		int cursor = Math.min(cursorPos, value.length());
		displayPos = Math.max(Math.min(displayPos, cursor), cursor - visibleChars());
	}

	private int visibleChars() {
		return Math.max(1, (getWidth() - 8) / font.width("_"));
	}

	@Override
	protected MutableComponent createNarrationMessage() {
		return Component.translatable("gui.narrate.editBox", getMessage(), value);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(createNarrationMessage());
	}
}
