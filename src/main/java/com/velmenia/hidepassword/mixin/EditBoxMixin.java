/*
 * Patches EditBox so that, for boxes PasswordMasker selects, the rendered text, the copied
 * selection and the narration use masked text unless the current screen or the global flag reveals
 * it. Rendering swaps the shadowed value for the masked string at the start of
 * extractWidgetRenderState and restores it on return, recomputing the text position both times. It
 * then draws a 48-pixel inline toggle at the box's right edge; a click inside the toggle flips the
 * global flag instead of reaching the box. A confirmation key on such a box is routed to
 * PasswordScreenActions.pressLoginButton.
 */
package com.velmenia.hidepassword.mixin;

import com.velmenia.hidepassword.PasswordMasker;
import com.velmenia.hidepassword.PasswordScreenActions;
import com.velmenia.hidepassword.PasswordVisibility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EditBox.class)
public abstract class EditBoxMixin {
    @Shadow
    private String value;

    @Shadow
    private int cursorPos;

    @Shadow
    private int highlightPos;

    @Shadow
    private Component hint;

    @Shadow
    private void updateTextPosition() {
        throw new AssertionError();
    }

    /**
     * Holds the real text only between the HEAD and RETURN hooks of one render call. Otherwise it
     * is null, which tells the restore step whether a swap took place.
     */
    @Unique
    private String hidepassword$renderOriginalValue;

    @Inject(
            method = "extractWidgetRenderState",
            at = @At("HEAD")
    )
    private void hidepassword$maskBeforeRender(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        String maskedValue = PasswordMasker.maskedTextForEditBox((EditBox) (Object) this, value, hint);
        // No swap when the masker returns null or the same text, for example for a box it does not
        // treat as a password.
        if (maskedValue == null || maskedValue.equals(value)) {
            return;
        }
        if (PasswordVisibility.isCurrentScreenRevealed()) {
            return;
        }

        hidepassword$renderOriginalValue = value;
        value = maskedValue;
        // Recomputes the display position so that scrolling matches the masked string; the restore
        // step recomputes it again for the real text.
        updateTextPosition();
    }

    @Inject(
            method = "extractWidgetRenderState",
            at = @At("RETURN")
    )
    private void hidepassword$restoreAfterRender(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (hidepassword$renderOriginalValue != null) {
            value = hidepassword$renderOriginalValue;
            hidepassword$renderOriginalValue = null;
            updateTextPosition();
        }
        // The toggle is drawn on every render whether or not a swap happened, because
        // drawInlineToggle does its own eligibility check.
        hidepassword$drawInlineToggle(extractor);
    }

    @Inject(
            method = "onClick",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$clickInlineToggle(MouseButtonEvent event, boolean doubleClick, CallbackInfo ci) {
        // Cancelling at HEAD keeps the box's own click handling, such as moving the cursor, from
        // running for a click on the toggle. The bounds are inclusive on all four edges.
        if (hidepassword$isInsideInlineToggle(event.x(), event.y())) {
            PasswordVisibility.toggleGlobal();
            ci.cancel();
        }
    }

    @Inject(
            method = "keyPressed",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$enterSubmitsPassword(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Non-confirmation keys, and a failed press of the login button, fall through to the box's
        // normal key handling.
        if (!event.isConfirmation()) {
            return;
        }

        Screen screen = PasswordMasker.currentScreen();
        if (!PasswordMasker.shouldOfferVisibilityToggle(screen, (EditBox) (Object) this)) {
            return;
        }
        if (PasswordScreenActions.pressLoginButton(screen, event)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "getHighlighted",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$copyMaskedSelection(CallbackInfoReturnable<String> cir) {
        if (PasswordVisibility.isCurrentScreenRevealed()) {
            return;
        }

        String maskedValue = PasswordMasker.maskedTextForClipboard((EditBox) (Object) this, value, hint);
        if (maskedValue == null || maskedValue.equals(value)) {
            return;
        }

        // The selection is normalized and then clamped to the masked length. With cursorPos 6,
        // highlightPos 2 and a four-character masked string, start is 2, end is 4, and the result
        // is substring(2, 4).
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        start = Math.max(0, Math.min(start, maskedValue.length()));
        end = Math.max(start, Math.min(end, maskedValue.length()));
        cir.setReturnValue(maskedValue.substring(start, end));
    }

    @Inject(
            method = "createNarrationMessage",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$maskNarration(CallbackInfoReturnable<MutableComponent> cir) {
        if (PasswordVisibility.isCurrentScreenRevealed()) {
            return;
        }

        String maskedValue = PasswordMasker.maskedTextForNarration((EditBox) (Object) this, value);
        if (maskedValue == null || maskedValue.equals(value)) {
            return;
        }

        // Rebuilds the narration with the same translation key, passing the masked value in place
        // of the real text.
        MutableComponent narration = Component.translatable(
                "gui.narrate.editBox",
                ((AbstractWidget) (Object) this).getMessage(),
                maskedValue
        );
        cir.setReturnValue(narration);
    }

    @Unique
    private void hidepassword$drawInlineToggle(GuiGraphicsExtractor extractor) {
        if (!hidepassword$shouldShowInlineToggle()) {
            return;
        }

        int x = hidepassword$inlineToggleX();
        int y = hidepassword$inlineToggleY();
        int width = hidepassword$inlineToggleWidth();
        int height = hidepassword$inlineToggleHeight();
        boolean revealed = PasswordVisibility.isGloballyRevealed();

        extractor.fill(x, y, x + width, y + height, 0xDD000000);
        // The outline and label switch colour and wording with the global flag, not with the
        // per-screen flag.
        extractor.outline(x, y, width, height, revealed ? 0xFFFFFF55 : 0xFF55FFFF);
        try {
            // Centres the label vertically with at least 2 pixels of padding; a toggle height of
            // 16 gives an offset of 4. Failures while drawing text are ignored.
            extractor.text(Minecraft.getInstance().font, revealed ? "Скрыть" : "Показ", x + 4, y + Math.max(2, (height - 8) / 2), revealed ? 0xFFFFFF55 : 0xFF55FFFF, true);
        } catch (Throwable ignored) {
        }
    }

    @Unique
    private boolean hidepassword$isInsideInlineToggle(double x, double y) {
        if (!hidepassword$shouldShowInlineToggle()) {
            return false;
        }

        int buttonX = hidepassword$inlineToggleX();
        int buttonY = hidepassword$inlineToggleY();
        int buttonWidth = hidepassword$inlineToggleWidth();
        int buttonHeight = hidepassword$inlineToggleHeight();
        return x >= buttonX && x <= buttonX + buttonWidth && y >= buttonY && y <= buttonY + buttonHeight;
    }

    @Unique
    private boolean hidepassword$shouldShowInlineToggle() {
        Screen screen = PasswordMasker.currentScreen();
        return PasswordMasker.shouldOfferVisibilityToggle(screen, (EditBox) (Object) this);
    }

    @Unique
    private int hidepassword$inlineToggleX() {
        AbstractWidget widget = (AbstractWidget) (Object) this;
        // Keeps a 4-pixel margin from the right edge, but never places the toggle left of the
        // box's X plus 4. A box at X 10 with width 200 gives max(14, 158) = 158. A box 40 wide
        // gives 14, so the toggle extends past the right edge.
        return Math.max(widget.getX() + 4, widget.getRight() - hidepassword$inlineToggleWidth() - 4);
    }

    @Unique
    private int hidepassword$inlineToggleY() {
        AbstractWidget widget = (AbstractWidget) (Object) this;
        // Centres the toggle vertically, at least 1 pixel below the top. A box of height 20 with a
        // toggle of height 16 gives Y plus 2.
        return widget.getY() + Math.max(1, (widget.getHeight() - hidepassword$inlineToggleHeight()) / 2);
    }

    @Unique
    private int hidepassword$inlineToggleWidth() {
        return 48;
    }

    @Unique
    private int hidepassword$inlineToggleHeight() {
        // Box height minus 4, clamped to 14 through 18. Height 20 gives 16, and height 10 gives
        // 14.
        return Math.max(14, Math.min(18, ((AbstractWidget) (Object) this).getHeight() - 4));
    }

}
