/*
 * Hooks every Screen to manage an EyeToggleButton on the title and multiplayer screens. There it
 * is kept added, fixed at the top-left at 112 by 20, visible, active and refreshed; on any other
 * screen an existing button is only hidden and disabled. The sync runs after init, at the end of
 * each tick and before each render. When the screen is removed, its per-screen reveal flag is
 * cleared. A confirmation key on a screen with a qualifying password box presses the login button.
 */
package com.velmenia.hidepassword.mixin;

import com.velmenia.hidepassword.EyeToggleButton;
import com.velmenia.hidepassword.PasswordMasker;
import com.velmenia.hidepassword.PasswordScreenActions;
import com.velmenia.hidepassword.PasswordVisibility;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Screen.class)
public abstract class ScreenMixin {
    @Shadow
    public int width;

    @Shadow
    public int height;

    @Shadow
    protected abstract <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget);

    @Shadow
    public abstract List<? extends GuiEventListener> children();

    /**
     * One button per screen instance, created lazily on the first sync of an eligible screen.
     */
    @Unique
    private EyeToggleButton hidepassword$visibilityButton;

    @Inject(
            method = "init(II)V",
            at = @At("TAIL")
    )
    private void hidepassword$syncEyeButtonAfterInit(int width, int height, CallbackInfo ci) {
        hidepassword$syncEyeButton();
    }

    @Inject(
            method = "tick",
            at = @At("TAIL")
    )
    private void hidepassword$syncEyeButtonOnTick(CallbackInfo ci) {
        hidepassword$syncEyeButton();
    }

    @Inject(
            method = "extractRenderState",
            at = @At("HEAD")
    )
    private void hidepassword$syncEyeButtonBeforeRender(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        hidepassword$syncEyeButton();
    }

    @Inject(
            method = "removed",
            at = @At("HEAD")
    )
    private void hidepassword$forgetRevealFlag(CallbackInfo ci) {
        // Clears only this screen's flag; the global reveal flag is left unchanged.
        PasswordVisibility.forget((Screen) (Object) this);
    }

    @Inject(
            method = "keyPressed",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$enterClicksLogin(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (!event.isConfirmation()) {
            return;
        }

        Screen screen = (Screen) (Object) this;
        // Screens without a qualifying password box keep their normal Enter handling. If the press
        // fails, the original keyPressed also runs.
        if (hidepassword$findPasswordBox(screen) == null) {
            return;
        }
        if (PasswordScreenActions.pressLoginButton(screen, event)) {
            cir.setReturnValue(true);
        }
    }

    @Unique
    private void hidepassword$syncEyeButton() {
        try {
            Screen screen = (Screen) (Object) this;
            // The button is hidden and disabled rather than removed, so the same instance is
            // reused if the screen becomes eligible again.
            if (!hidepassword$isAlwaysVisibleToggleScreen(screen)) {
                if (hidepassword$visibilityButton != null) {
                    hidepassword$visibilityButton.visible = false;
                    hidepassword$visibilityButton.active = false;
                }
                return;
            }

            hidepassword$ensureEyeButton(screen);
            hidepassword$positionMenuEyeButton();
            hidepassword$visibilityButton.visible = true;
            hidepassword$visibilityButton.active = true;
            hidepassword$visibilityButton.refresh();
        } catch (Throwable ignored) {
            if (hidepassword$visibilityButton != null) {
                hidepassword$visibilityButton.visible = false;
                hidepassword$visibilityButton.active = false;
            }
        }
    }

    @Unique
    private void hidepassword$ensureEyeButton(Screen screen) {
        if (hidepassword$visibilityButton == null) {
            hidepassword$visibilityButton = new EyeToggleButton(screen);
        }
        // Re-adds the button whenever it is missing from children(), so a rebuilt child list gets
        // it back on the next sync.
        if (!children().contains(hidepassword$visibilityButton)) {
            addRenderableWidget(hidepassword$visibilityButton);
        }
    }

    @Unique
    private void hidepassword$positionMenuEyeButton() {
        hidepassword$visibilityButton.setX(6);
        hidepassword$visibilityButton.setY(6);
        // The position is fixed and ignores the screen's width and height.
        hidepassword$visibilityButton.setSize(112, 20);
    }

    @Unique
    private boolean hidepassword$isAlwaysVisibleToggleScreen(Screen screen) {
        return screen instanceof TitleScreen || screen instanceof JoinMultiplayerScreen;
    }

    @Unique
    private EditBox hidepassword$findPasswordBox(Screen screen) {
        final EditBox[] first = new EditBox[1];
        final EditBox[] focused = new EditBox[1];
        PasswordMasker.visitWidgets(screen, widget -> {
            // Uses the same focused-first rule as PasswordScreenActions.findPasswordBox, and also
            // skips this screen's own eye button.
            if (widget == hidepassword$visibilityButton || !widget.visible) {
                return;
            }
            if (!(widget instanceof EditBox box) || !PasswordMasker.shouldOfferVisibilityToggle(screen, box)) {
                return;
            }
            if (first[0] == null) {
                first[0] = box;
            }
            if (box.isFocused()) {
                focused[0] = box;
            }
        });
        return focused[0] != null ? focused[0] : first[0];
    }
}
