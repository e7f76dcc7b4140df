/*
 * Rewrites the string argument of ChatComponent.addRecentChat before the method body runs. When
 * the history option is on and PasswordMasker calls the line sensitive, the history receives the
 * masked form; otherwise the argument passes through unchanged.
 */
package com.velmenia.hidepassword.mixin;

import com.velmenia.hidepassword.HidePasswordConfig;
import com.velmenia.hidepassword.PasswordMasker;

import net.minecraft.client.gui.components.ChatComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Keeps password commands masked in the recent-chat history; what is sent stays as typed.
 */
@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
    @ModifyVariable(
            method = "addRecentChat",
            at = @At("HEAD"),
            argsOnly = true
    )
    private String hidepassword$maskHistoryEntry(String message) {
        // The config is fetched on every entry, so a changed setting applies from the next history
        // entry on.
        if (HidePasswordConfig.get().protectCommandHistory && PasswordMasker.isSensitiveCommand(message)) {
            return PasswordMasker.maskCommandForHistory(message);
        }
        return message;
    }
}
