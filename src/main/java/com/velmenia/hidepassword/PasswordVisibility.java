/*
 * Keeps the reveal state for password text at two levels: a volatile global flag that reveals
 * every box, and per-screen flags. The per-screen flags are held in a WeakHashMap so closed
 * screens can still be garbage collected. isRevealed checks the global flag first, then the
 * screen's entry, with map access synchronized on the map.
 */
package com.velmenia.hidepassword;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class PasswordVisibility {
    /**
     * Only TRUE is ever stored, and hiding removes the entry, so a missing entry means hidden.
     */
    private static final Map<Screen, Boolean> REVEALED_BY_SCREEN = new WeakHashMap<Screen, Boolean>();
    private static volatile boolean globallyRevealed;

    private PasswordVisibility() {
    }

    public static boolean isRevealed(Screen screen) {
        if (globallyRevealed) {
            return true;
        }
        if (screen == null) {
            return false;
        }
        synchronized (REVEALED_BY_SCREEN) {
            return Boolean.TRUE.equals(REVEALED_BY_SCREEN.get(screen));
        }
    }

    public static boolean isCurrentScreenRevealed() {
        return isRevealed(currentScreen());
    }

    public static boolean isGloballyRevealed() {
        return globallyRevealed;
    }

    public static void toggleGlobal() {
        globallyRevealed = !globallyRevealed;
    }

    public static void setGloballyRevealed(boolean revealed) {
        globallyRevealed = revealed;
    }

    /**
     * While the global flag is on, isRevealed returns true, so this call removes the screen's
     * entry and the text stays revealed until the global flag is cleared.
     */
    public static void toggle(Screen screen) {
        setRevealed(screen, !isRevealed(screen));
    }

    public static void setRevealed(Screen screen, boolean revealed) {
        if (screen == null) {
            return;
        }
        synchronized (REVEALED_BY_SCREEN) {
            if (revealed) {
                REVEALED_BY_SCREEN.put(screen, Boolean.TRUE);
            } else {
                REVEALED_BY_SCREEN.remove(screen);
            }
        }
    }

    public static void forget(Screen screen) {
        setRevealed(screen, false);
    }

    private static Screen currentScreen() {
        try {
            Minecraft minecraft = Minecraft.getInstance();
            // Yields null when there is no client, no gui, or any failure, and isRevealed then
            // falls back to the global flag alone.
            return minecraft == null || minecraft.gui == null ? null : minecraft.gui.screen();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
