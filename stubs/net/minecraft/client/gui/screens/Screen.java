// Stand-in for Minecraft's screen base (Minecraft is a host program; no registry here serves it): it keeps its
// children and renderables, routes clicks and keys to them and focuses what is clicked.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Keys go only to the focused listener, so Escape and Tab do nothing here, unlike Minecraft's
 * Screen, which closes itself on Escape when it allows that and moves focus on Tab and the arrow
 * keys.
 */
public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private GuiEventListener focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public void init(int width, int height) {
		this.minecraft = Minecraft.getInstance();
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		children.clear();
		renderables.clear();
		setFocused(null);
		init();
	}

	protected void init() {
	}

	public void tick() {
	}

	public void removed() {
	}

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	public List<? extends GuiEventListener> children() {
		return children;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.text(font, title.getString(), (width - font.width(title.getString())) / 2, 15, 0xFFFFFFFF, true);
		for (Renderable renderable : renderables) {
			renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (GuiEventListener child : children) {
			if (child.mouseClicked(event, doubleClick)) {
				setFocused(child);
				return true;
			}
		}
		return false;
	}

	public boolean keyPressed(KeyEvent event) {
		return focused != null && focused.keyPressed(event);
	}

	public GuiEventListener getFocused() {
		return focused;
	}

	public void setFocused(GuiEventListener listener) {
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = listener;
		if (listener != null) {
			listener.setFocused(true);
		}
	}
}
