// Stand-in for Minecraft's widget base (Minecraft is a host program; no registry here serves it).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
	public boolean visible = true;
	public boolean active = true;
	private int x;
	private int y;
	private int width;
	private int height;
	private Component message;
	private Tooltip tooltip;
	private boolean focused;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) {
			return;
		}
		extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
		if (tooltip != null && isMouseOver(mouseX, mouseY)) {
			// Prints the tooltip text at once, 12 px below the mouse, where Minecraft shows it
			// through its own tooltip system.
			graphics.text(Minecraft.getInstance().font, tooltip.message().getString(), mouseX, mouseY + 12, 0xFFFFFFFF, true);
		}
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

	public boolean isMouseOver(double mouseX, double mouseY) {
		return visible && mouseX >= x && mouseY >= y && mouseX < getRight() && mouseY < getBottom();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) {
			return false;
		}
		onClick(event, doubleClick);
		return true;
	}

	public void onClick(MouseButtonEvent event, boolean doubleClick) {
	}

	public void visitWidgets(Consumer<AbstractWidget> visitor) {
		visitor.accept(this);
	}

	@Override
	public final void updateNarration(NarrationElementOutput output) {
		updateWidgetNarration(output);
	}

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	protected MutableComponent createNarrationMessage() {
		return Component.translatable("gui.narrate.button", getMessage());
	}

	protected void defaultButtonNarrationText(NarrationElementOutput output) {
		output.add(createNarrationMessage());
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	@Override
	public boolean isFocused() {
		return focused;
	}

	@Override
	public void setFocused(boolean focused) {
		this.focused = focused;
	}
}
