/*
 * A button that flips the global password-visibility flag in PasswordVisibility and shows its
 * state: the default button sprite, an eye icon built from filled rectangles, a red slash while
 * passwords are hidden, and a colored label. The tooltip is rebuilt only by refresh, while drawing
 * reads the flag afresh on every frame.
 */
package com.velmenia.hidepassword;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

/**
 * Кнопка-«глаз». Клик переключает глобальный флаг видимости паролей
 * (см. {@link PasswordVisibility}). Иконка глаза рисуется примитивами поверх стандартного фона кнопки.
 */
public final class EyeToggleButton extends AbstractButton {

    private final Screen owner;

    public EyeToggleButton(Screen owner) {
        // The fixed 112x20 size fits the 23-pixel icon area plus the label, and the position
        // starts at 0,0. The fixed message is what narration reads.
        super(0, 0, 112, 20, Component.literal("hp-toggle"));
        this.owner = owner;
        refresh();
    }

    /** Обновить подсказку под текущее состояние (после внешнего переключения). */
    public void refresh() {
        setTooltip(Tooltip.create(Component.literal(PasswordVisibility.isGloballyRevealed()
                ? "Сейчас пароль ВИДЕН. Нажмите, чтобы скрыть."
                : "Сейчас пароль СКРЫТ. Нажмите, чтобы показать.")));
        setMessage(Component.literal("hp-toggle"));
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // Toggle first, then refresh, so the tooltip describes the new state rather than the old
        // one.
        PasswordVisibility.toggleGlobal();
        refresh();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        boolean revealed = PasswordVisibility.isGloballyRevealed();
        // фон кнопки (стандартная отрисовка)
        extractDefaultSprite(g);

        // The icon center sits 11 pixels in from the left edge, so the outline (cx-8 to cx+9)
        // stays clear of the label at getX()+23.
        int cx = getX() + 11;
        int cy = getY() + getHeight() / 2;
        int stroke = active ? 0xFFFFFFFF : 0xFFA0A0A0;
        int fill = revealed ? 0xFFFFFF55 /* тёплый — открыт */ : 0xFF202020;
        int slash = 0xFFFF5555;

        // Миндалевидный контур глаза (сверху/снизу прижаты, по бокам округлости)
        g.horizontalLine(cx - 6, cx + 6, cy - 3, stroke);
        g.horizontalLine(cx - 8, cx + 8, cy, stroke);
        g.horizontalLine(cx - 6, cx + 6, cy + 3, stroke);
        g.fill(cx - 8, cy - 1, cx - 6, cy + 2, stroke);
        g.fill(cx + 7, cy - 1, cx + 9, cy + 2, stroke);
        // радужка
        g.fill(cx - 2, cy - 2, cx + 3, cy + 3, fill);

        if (!revealed) {
            // «слеш» через глаз, когда скрыто (диагональная полоса)
            for (int i = 0; i <= 12; i++) {
                g.fill(cx - 6 + i, cy - 6 + i, cx - 5 + i, cy - 5 + i, slash);
                g.fill(cx - 6 + i, cy - 5 + i, cx - 5 + i, cy - 4 + i, slash);
            }
        }

        // Подпись справа от иконки.
        try {
            String txt = revealed ? "Пароль: виден" : "Пароль: скрыт";
            int color = revealed ? 0xFFFFFF55 : 0xFF55FFFF;
            g.text(Minecraft.getInstance().font, txt,
                    getX() + 23, getY() + 6, color, true);
        } catch (Throwable ignored) {
            // ошибка вывода подписи — остаётся только иконка
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
