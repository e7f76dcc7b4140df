/*
 * Finds and activates the login-style button on a screen that has a password box, so that a
 * confirmation key can submit the form. pressLoginButton first searches for a visible, active,
 * non-text widget whose label matches a list of Russian and English login words. If none matches,
 * it falls back to the button that sits closest below the password box, using a distance score.
 * clickWidget then sends a synthetic left click to the centre of that widget. It tries the widget
 * first, then the screen, then calls onPress directly. Widget traversal is delegated to
 * PasswordMasker.visitWidgets, and one-element arrays carry results out of the lambdas.
 */
package com.velmenia.hidepassword;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public final class PasswordScreenActions {
    private PasswordScreenActions() {
    }

    /**
     * Returns true only when a candidate was found and one of the click paths accepted it. It
     * returns false for a null screen, for no candidate, or when every path declines.
     */
    public static boolean pressLoginButton(Screen screen, InputWithModifiers input) {
        if (screen == null) {
            return false;
        }

        EditBox passwordBox = findPasswordBox(screen);
        AbstractWidget loginButton = findLoginButtonByText(screen);
        if (loginButton == null) {
            loginButton = findLikelyButtonBelowPasswordBox(screen, passwordBox);
        }

        return loginButton != null && clickWidget(screen, loginButton, input);
    }

    /**
     * Takes the focused box among those PasswordMasker accepts, and otherwise the first accepted
     * box in visit order. If several are focused, the last one visited wins. Returns null when no
     * box qualifies.
     */
    private static EditBox findPasswordBox(Screen screen) {
        final EditBox[] first = new EditBox[1];
        final EditBox[] focused = new EditBox[1];

        PasswordMasker.visitWidgets(screen, widget -> {
            if (!(widget instanceof EditBox box) || !widget.visible) {
                return;
            }
            if (!PasswordMasker.shouldOfferVisibilityToggle(screen, box)) {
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

    private static AbstractWidget findLoginButtonByText(Screen screen) {
        final AbstractWidget[] found = new AbstractWidget[1];
        PasswordMasker.visitWidgets(screen, widget -> {
            // Keeps the first match in visit order and ignores every widget after it.
            if (found[0] != null || !isClickableCandidate(widget)) {
                return;
            }
            if (isLoginButton(widget)) {
                found[0] = widget;
            }
        });
        return found[0];
    }

    /**
     * Returns null without a password box, because the score is measured from its centre and
     * bottom edge.
     */
    private static AbstractWidget findLikelyButtonBelowPasswordBox(Screen screen, EditBox passwordBox) {
        if (passwordBox == null) {
            return null;
        }

        final AbstractWidget[] best = new AbstractWidget[1];
        final int[] bestScore = new int[]{Integer.MAX_VALUE};
        int passwordCenterX = passwordBox.getX() + passwordBox.getWidth() / 2;
        int passwordBottom = passwordBox.getBottom();

        PasswordMasker.visitWidgets(screen, widget -> {
            if (!isClickableCandidate(widget) || isNegativeButton(widget)) {
                return;
            }
            // Allows two pixels of overlap. With passwordBottom 100, a widget at Y 98 is kept and
            // one at Y 97 is skipped.
            if (widget.getY() < passwordBottom - 2) {
                return;
            }
            int width = widget.getWidth();
            int height = widget.getHeight();
            // Keeps only button-shaped widgets: height 12 to 45, width at least 30 and at least
            // twice the height. A 20-pixel-tall widget needs a width of 40 or more, so square
            // icons are excluded.
            if (height < 12 || height > 45 || width < 30 || width < height * 2) {
                return;
            }

            int centerX = widget.getX() + width / 2;
            // Clamped at zero so that widgets in the two-pixel overlap band add no vertical
            // penalty.
            int verticalPenalty = Math.max(0, widget.getY() - passwordBottom);
            // Vertical distance is weighted four times horizontal offset. With the box centre at X
            // 200 and bottom at 100, a button at Y 110 centred at 210 scores 50, and one at Y 104
            // centred at 260 scores 76, so the first wins. The strict comparison keeps the earlier
            // widget on a tie.
            int score = verticalPenalty * 4 + Math.abs(centerX - passwordCenterX);
            if (score < bestScore[0]) {
                bestScore[0] = score;
                best[0] = widget;
            }
        });
        return best[0];
    }

    /**
     * Click paths are tried in order, and exceptions are swallowed so that a failing path falls
     * through to the next one.
     */
    private static boolean clickWidget(Screen screen, AbstractWidget widget, InputWithModifiers input) {
        int mouseX = widget.getX() + widget.getWidth() / 2;
        int mouseY = widget.getY() + widget.getHeight() / 2;
        // A null input sends the click with no modifier bits.
        int modifierBits = input == null ? 0 : input.modifiers();
        // Button 0 is the left mouse button
        MouseButtonEvent event = new MouseButtonEvent(
                mouseX,
                mouseY,
                new MouseButtonInfo(0, modifierBits)
        );

        try {
            if (widget.mouseClicked(event, true)) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        try {
            if (screen.mouseClicked(event, true)) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        // Last resort, only for AbstractButton: the press sound is played with any failure
        // ignored, then onPress is called outside any try block, so its exceptions propagate to
        // the caller.
        if (widget instanceof AbstractButton button) {
            try {
                button.playDownSound(Minecraft.getInstance().getSoundManager());
            } catch (Throwable ignored) {
            }
            button.onPress(event);
            return true;
        }

        return false;
    }

    /**
     * Excludes the eye toggle and text fields, so neither can be chosen as the login button.
     */
    private static boolean isClickableCandidate(AbstractWidget widget) {
        return widget != null
                && !(widget instanceof EyeToggleButton)
                && !(widget instanceof EditBox)
                && widget.visible
                && widget.active;
    }

    /**
     * Negative words are checked first, so "cancel login" is rejected even though it contains
     * "login". Short words are matched exactly, so "ok" does not match "book", while the longer
     * words match as substrings.
     */
    private static boolean isLoginButton(AbstractWidget widget) {
        String label = normalizedLabel(widget);
        if (label.isEmpty() || isNegativeLabel(label)) {
            return false;
        }

        return label.equals("вход")
                || label.equals("ok")
                || label.equals("готово")
                || label.contains("войти")
                || label.contains("логин")
                || label.contains("login")
                || label.contains("log in")
                || label.contains("sign in")
                || label.contains("submit")
                || label.contains("enter")
                || label.contains("подключ")
                || label.contains("connect")
                || label.contains("join")
                || label.contains("продолж");
    }

    /**
     * An empty or unreadable label is never treated as negative.
     */
    private static boolean isNegativeButton(AbstractWidget widget) {
        String label = normalizedLabel(widget);
        return !label.isEmpty() && isNegativeLabel(label);
    }

    /**
     * Any failure while reading the message yields an empty label, which both label checks treat
     * as no match.
     */
    private static String normalizedLabel(AbstractWidget widget) {
        try {
            return normalize(widget.getMessage().getString());
        } catch (Throwable ignored) {
            return "";
        }
    }

    private static boolean isNegativeLabel(String label) {
        return label.contains("выход")
                || label.contains("exit")
                || label.contains("quit")
                || label.contains("назад")
                || label.contains("back")
                || label.contains("cancel")
                || label.contains("отмена")
                || label.contains("delete")
                || label.contains("удал");
    }

    private static String normalize(String text) {
        // Lowercases with Locale.ROOT so that matching does not depend on the default locale. It
        // folds ё into е so both spellings match, and it trims surrounding whitespace.
        return text == null ? "" : text.toLowerCase(Locale.ROOT).replace('ё', 'е').trim();
    }
}
