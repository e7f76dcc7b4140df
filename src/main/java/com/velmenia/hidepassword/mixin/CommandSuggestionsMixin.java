package com.velmenia.hidepassword.mixin;

import com.velmenia.hidepassword.HidePasswordConfig;
import com.velmenia.hidepassword.PasswordMasker;

import java.util.List;

import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops command suggestions for password commands, so the argument is neither sent for suggestions nor shown.
 */
@Mixin(CommandSuggestions.class)
public abstract class CommandSuggestionsMixin {
    @Shadow
    @Final
    private EditBox input;

    @Shadow
    @Final
    private List<String> commandUsage;

    @Inject(
            method = "updateCommandInfo",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hidepassword$skipSensitiveCommand(CallbackInfo ci) {
        // A command with no argument yet is not sensitive and still gets its line. What an earlier update showed
        // is cleared, so the argument typed since does not stay on screen.
        if (HidePasswordConfig.get().reduceCommandSuggestionsForSensitiveCommands && PasswordMasker.isSensitiveCommand(input.getValue())) {
            commandUsage.clear();
            ci.cancel();
        }
    }
}
