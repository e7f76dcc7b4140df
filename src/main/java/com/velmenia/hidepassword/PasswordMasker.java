package com.velmenia.hidepassword;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Decides what to hide: the arguments of configured chat commands, and the whole text of GUI
 * fields that look like password fields.
 */
public final class PasswordMasker {
	private PasswordMasker() {
	}

	public static boolean isSensitiveCommand(String message) {
		HidePasswordConfig config = HidePasswordConfig.get();
		return config.enableChatCommandMasking && maskedCommandOrNull(message, config) != null;
	}

	/** Команда с маскированными аргументами (для истории чата). */
	public static String maskCommandForHistory(String message) {
		HidePasswordConfig config = HidePasswordConfig.get();
		// Returns the message unchanged when it is not a configured command with an argument.
		String masked = maskedCommandOrNull(message, config);
		return masked != null ? masked : message;
	}

	/**
	 * Нарратив (озвучка) поля: маскируем по тем же правилам, что и отображение,
	 * если включена защита нарратива.
	 */
	public static String maskedTextForNarration(EditBox box, String text) {
		HidePasswordConfig config = HidePasswordConfig.get();
		if (!config.protectNarration) {
			return text;
		}
		// Narration passes no hint, so only the screen title, the box message and other widgets'
		// messages decide.
		return maskedTextForEditBox(box, text, null, config);
	}

	/** Публичный эквивалент: вернуть маскированный (или исходный) текст для произвольного EditBox. */
	public static String maskedTextForEditBox(EditBox box, String text, Component hint) {
		return maskedTextForEditBox(box, text, hint, HidePasswordConfig.get());
	}

	/** Для буфера обмена: маскируем, только если включена защита буфера. */
	public static String maskedTextForClipboard(EditBox box, String text, Component hint) {
		HidePasswordConfig config = HidePasswordConfig.get();
		if (!config.protectClipboard) {
			return text;
		}
		return maskedTextForEditBox(box, text, hint, config);
	}

	/**
	 * Есть ли что скрывать на этом поле: команда с паролем в чате или поле пароля/входа.
	 * Нужен, чтобы не показывать переключатель там, где скрывать нечего.
	 */
	public static boolean shouldOfferVisibilityToggle(Screen screen, EditBox box) {
		if (screen == null || box == null) {
			return false;
		}
		HidePasswordConfig config = HidePasswordConfig.get();
		if (screen instanceof ChatScreen) {
			// In chat the toggle appears only once a configured command has a non-blank argument.
			return config.enableChatCommandMasking && maskedCommandOrNull(box.getValue(), config) != null;
		}
		return config.enableGuiPasswordFieldMasking && looksLikeAuthenticationField(screen, box, null, config);
	}

	private static String maskedTextForEditBox(EditBox box, String text, Component hint, HidePasswordConfig config) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		// Uses the screen currently open, not one tied to the box. With no screen open, nothing
		// outside chat is masked.
		Screen screen = currentScreen();
		// Чат: маскируем аргументы команды с паролем.
		if (screen instanceof ChatScreen) {
			if (!config.enableChatCommandMasking) {
				return text;
			}
			String masked = maskedCommandOrNull(text, config);
			return masked != null ? masked : text;
		}
		// Обычный экран: маскируем только если поле похоже на поле секрета (логин/пароль). Иначе
		// имена миров, адреса серверов и поиск остаются обычным текстом.
		if (!config.enableGuiPasswordFieldMasking) {
			return text;
		}
		if (screen != null && looksLikeAuthenticationField(screen, box, hint, config)) {
			// Masks the whole value and keeps its length: "hunter2" with "*" gives "*******".
			return repeat(config.maskGlyph(), text.length());
		}
		return text;
	}

	// ===== Маскировка команды: посимвольная замена аргументов =====

	private static String maskedCommandOrNull(String message, HidePasswordConfig config) {
		// Null means not a configured command, or no argument yet, so "/login" alone or "/login
		// " is not masked.
		if (message == null || message.isEmpty() || message.charAt(0) != '/') {
			return null;
		}
		int firstSpace = firstWhitespaceIndex(message);
		String label = firstSpace < 0 ? message : message.substring(0, firstSpace);
		// The label match is case-insensitive and exact: "/LOGIN" matches, but "/logins" does not.
		String normalized = label.toLowerCase(Locale.ROOT);
		if (!config.normalizedCommands().contains(normalized)) {
			return null;
		}
		// Секрет — всё после имени команды и разделителя(ей).
		int secretStart = firstSpace;
		while (secretStart >= 0 && secretStart < message.length() && Character.isWhitespace(message.charAt(secretStart))) {
			secretStart++;
		}
		if (secretStart < 0 || secretStart >= message.length()) {
			return null;
		}
		String mask = config.maskGlyph();
		StringBuilder out = new StringBuilder(message.length());
		out.append(message, 0, firstSpace); // имя команды как есть
		// Whitespace is kept and every other char is replaced, so "/reg ab cd" becomes "/reg **
		// **" and argument boundaries stay visible.
		for (int i = firstSpace; i < message.length(); i++) {
			char c = message.charAt(i);
			out.append(Character.isWhitespace(c) ? c : mask);
		}
		return out.toString();
	}

	private static int firstWhitespaceIndex(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isWhitespace(value.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	// ===== Распознавание экрана/поля входа/регистрации (для GUI-масок) =====

	private static boolean looksLikeAuthenticationField(Screen screen, EditBox box, Component hint, HidePasswordConfig config) {
		// Collects the screen title, this box's message, the hint and every widget's message into
		// one text, then lowercases it.
		StringBuilder text = new StringBuilder(256);
		append(text, screen.getTitle());
		append(text, box.getMessage());
		append(text, hint);

		Counter editBoxCount = new Counter();
		visitWidgets(screen, widget -> {
			append(text, widget.getMessage());
			if (widget instanceof EditBox) {
				editBoxCount.value++;
			}
		});

		String fullText = normalize(text.toString());
		String hintText = normalize(componentToString(box.getMessage()) + " " + componentToString(hint));
		boolean passwordHintInOwnBox = containsAny(hintText, config.passwordScreenPhrases);
		boolean passwordContext = containsAny(fullText, config.passwordScreenPhrases);
		boolean authText = containsAny(fullText, config.authenticationScreenPhrases);
		boolean excluded = containsAny(fullText, config.exclusionScreenPhrases);

		// A password phrase in the box's own message or hint wins over any exclusion phrase.
		if (passwordHintInOwnBox) {
			return true;
		}
		// Экран явно «не про пароль» (адреса серверов, имена миров, поиск…) — не маскируем.
		if (excluded && !passwordContext) {
			return false;
		}

		// The threshold is 4. Any password phrase on the screen reaches it alone. Auth text (2) +
		// focus (1) + being the only edit box (1) also reaches it.
		int score = 0;
		if (passwordContext) score += 4;
		if (authText) score += 2;
		if (box.isFocused()) score += 1;
		// Counts EditBoxes among the visited widgets. The count is zero when none are reachable
		// from the screen's children.
		if (editBoxCount.value <= 1) score += 1;

		// Усиление, когда на экране вместе встречаются корень входа (login/вход/авторизац)
		// и корень пароля.
		if (fullText.contains("login") && fullText.contains("password")) score += 3;
		if (fullText.contains("вход") && fullText.contains("парол")) score += 3;
		if (fullText.contains("авторизац") && fullText.contains("парол")) score += 3;

		return score >= 4;
	}

	// ===== Обход виджетов экрана =====

	public static Screen currentScreen() {
		try {
			Minecraft mc = Minecraft.getInstance();
			return mc != null && mc.gui != null ? mc.gui.screen() : null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	public static void visitWidgets(Screen screen, Consumer<AbstractWidget> visitor) {
		// The identity set stops cycles, and stops a widget reachable through more than one parent
		// from being visited twice.
		Set<AbstractWidget> visited = Collections.newSetFromMap(new IdentityHashMap<>());
		try {
			for (GuiEventListener child : screen.children()) {
				if (child instanceof AbstractWidget widget) {
					visitWidget(widget, visited, visitor);
				}
			}
		} catch (Throwable ignored) {
			// ошибки обхода игнорируются — учитывается то, что успели посетить
		}
	}

	private static void visitWidget(AbstractWidget widget, Set<AbstractWidget> visited, Consumer<AbstractWidget> visitor) {
		if (!visited.add(widget)) {
			return;
		}
		// A parent is passed to the visitor before its children.
		visitor.accept(widget);
		try {
			widget.visitWidgets(child -> visitWidget(child, visited, visitor));
		} catch (Throwable ignored) {
			// Ошибка обхода вложенных виджетов — сам виджет уже учтён.
		}
	}

	// ===== Текст/нормализация =====

	private static void append(StringBuilder output, Component component) {
		if (component == null) return;
		String s = componentToString(component);
		if (!s.isEmpty()) {
			output.append(' ').append(s);
		}
	}

	private static String componentToString(Component component) {
		if (component == null) {
			return "";
		}
		try {
			return component.getString();
		} catch (Throwable ignored) {
			return "";
		}
	}

	private static String normalize(String value) {
		if (value == null) return "";
		// Lowercases with the ROOT locale and folds ё to е, so both spellings match.
		return value.toLowerCase(Locale.ROOT).replace('ё', 'е');
	}

	private static boolean containsAny(String text, Iterable<String> phrases) {
		if (text == null || text.isEmpty() || phrases == null) {
			return false;
		}
		for (String phrase : phrases) {
			if (phrase == null) continue;
			// Phrases are trimmed and normalised the same way as the text. Blank phrases never
			// match. Short phrases such as "pin" match only as whole words, not inside "shipping".
			String normalized = normalize(phrase.trim());
			if (!normalized.isEmpty() && (normalized.length() > 3 ? text.contains(normalized) : containsWord(text, normalized))) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsWord(String text, String word) {
		for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
			int end = i + word.length();
			if ((i == 0 || !isWordChar(text.charAt(i - 1))) && (end == text.length() || !isWordChar(text.charAt(end)))) {
				return true;
			}
		}
		return false;
	}

	/** Ideographs count as word bounds, since such text has no spaces between words. */
	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) && !Character.isIdeographic(c);
	}

	private static String repeat(String value, int count) {
		if (count <= 0) {
			return "";
		}
		return value.repeat(count);
	}

	/**
	 * A mutable holder so the lambda can increment a count.
	 */
	private static final class Counter {
		int value;
	}
}
