package com.velmenia.hidepassword;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * A single shared config read from hidepassword.json in the Fabric config directory. It is re-read
 * whenever the file's modification time changes.
 */
public final class HidePasswordConfig {
	/**
	 * HTML escaping is off, so phrases and the mask character are written to the file as typed.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("hidepassword.json");

	private static HidePasswordConfig instance;
	/**
	 * Long.MIN_VALUE also stands for a missing or unreadable file.
	 */
	private static long lastKnownMtime = Long.MIN_VALUE;
	private static long nextReloadCheckMs;

	/** Скрывать аргументы команд входа/регистрации в чате. */
	public boolean enableChatCommandMasking = true;
	/** Скрывать ввод в полях, похожих на поле пароля (экраны входа/регистрации). */
	public boolean enableGuiPasswordFieldMasking = true;

	public boolean protectCommandHistory = true;
	public boolean protectClipboard = true;
	public boolean protectNarration = true;
	public boolean reduceCommandSuggestionsForSensitiveCommands = true;

	/** Символ маскировки ввода (и нарратива). */
	public String maskCharacter = "*";

	/**
	 * Команды, после которых идёт пароль (логин/регистрация/смена пароля). Сравнение
	 * регистро-независимое; лидирующий слэш добавляется автоматически. Точное совпадение имени
	 * команды — без случайных псевдонимов-подстрок.
	 */
	public List<String> authenticationCommands = new ArrayList<>(Arrays.asList(
			"/login", "/l", "/log",
			"/signin", "/sign-in",
			"/auth", "/authenticate",
			"/register", "/reg",
			"/signup", "/sign-up",
			"/changepassword", "/changepass", "/changepw", "/cp",
			"/password", "/pass", "/pin",
			"/2fa", "/otp"));

	/**
	 * Ключевые слова в заголовке/метке/подсказке поля, указывающие на секретное значение.
	 * Фразы целиком (RU/EN/DE/FR/ES/PT/ZH/TR/PL/CS) плюс корни-основы для склонений/форм.
	 * Регистро-независимо; «ё» и «е» считаются равными.
	 */
	public List<String> passwordScreenPhrases = new ArrayList<>(Arrays.asList(
			"password", "passcode", "pass phrase", "passphrase", "pin", "2fa", "otp", "one-time password",
			"пароль", "парол", "пин", "код подтверждения",
			"contraseña", "senha", "mot de passe", "passwort", "haslo", "hasło", "heslo", "sifre", "şifre", "密码"));

	/**
	 * Признаки того, что это именно страница входа/регистрации, когда метка отдельно не распознана.
	 * Включает корни-основы (авторизац/зарегистр), чтобы ловить разные формы слов.
	 */
	public List<String> authenticationScreenPhrases = new ArrayList<>(Arrays.asList(
			"login", "log in", "sign in", "signin", "authenticate", "authentication", "authorization",
			"register", "registration", "create account", "account", "enter your password", "please enter your password",
			"вход", "войти", "логин", "авторизация", "авторизац", "аутентификация",
			"регистрация", "зарегистр", "введите пароль", "введите ваш пароль", "добро пожаловать"));

	/**
	 * Типовые экраны, где НЕ нужно скрывать текст: адреса серверов, имена миров, поиск/фильтры,
	 * переименование и т. п. Если такой признак найден на экране и в нём нет фразы из
	 * {@link #passwordScreenPhrases} — поле НЕ маскируем. Корни берём покороче, чтобы покрыть
	 * разные формы (поиск → поиске/поиска, переимен → переименовать).
	 */
	public List<String> exclusionScreenPhrases = new ArrayList<>(Arrays.asList(
			"server address", "server name", "world name", "resource pack", "search", "filter", "rename", "seed",
			"адрес сервера", "имя мира", "поиск", "переимен"));

	// ===== Загрузка / сохранение =====

	public static HidePasswordConfig get() {
		// The file is checked at most once per second. Calls in between get the cached instance.
		long now = System.currentTimeMillis();
		if (instance == null || now >= nextReloadCheckMs) {
			nextReloadCheckMs = now + 1000L;
			long mtime = modifiedTime(CONFIG_PATH);
			if (instance == null || mtime != lastKnownMtime) {
				instance = loadOrCreate();
				// Re-read the time after loading, because loadOrCreate rewrites the file and
				// changes its time. Keeping the earlier value would trigger a reload on the next
				// check.
				lastKnownMtime = modifiedTime(CONFIG_PATH);
			}
		}
		return instance;
	}

	/** Нормализованный набор команд из {@link #authenticationCommands}. */
	public Set<String> normalizedCommands() {
		LinkedHashSet<String> out = new LinkedHashSet<>();
		for (String raw : authenticationCommands) {
			if (raw == null) continue;
			// For example, " Login " becomes "/login". Duplicates collapse, and the first
			// occurrence's order is kept.
			String cmd = raw.trim().toLowerCase(Locale.ROOT);
			if (cmd.isEmpty()) continue;
			if (!cmd.startsWith("/")) {
				cmd = "/" + cmd;
			}
			out.add(cmd);
		}
		return out;
	}

	public String maskGlyph() {
		if (maskCharacter == null || maskCharacter.isEmpty()) {
			return "*";
		}
		// Only the first UTF-16 char is used, so each masked character becomes exactly one glyph.
		return maskCharacter.substring(0, 1);
	}

	private static HidePasswordConfig loadOrCreate() {
		try {
			if (Files.notExists(CONFIG_PATH)) {
				HidePasswordConfig config = new HidePasswordConfig();
				save(config);
				return config;
			}
			// Gson keeps field initialisers for keys absent from the file, so older files pick up
			// new options and are then saved with all keys.
			try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
				HidePasswordConfig config = GSON.fromJson(reader, HidePasswordConfig.class);
				if (config == null) {
					config = new HidePasswordConfig();
				}
				config.sanitize();
				// Перезаписываем файл, чтобы в нём были все ключи, не теряя прежние значения.
				save(config);
				return config;
			}
		} catch (Exception ignored) {
			// On any read or parse error, defaults are used and the file is left as it is, so a
			// broken file is not overwritten. Its modification time is still recorded, so it is
			// not retried until it changes.
			HidePasswordConfig config = new HidePasswordConfig();
			config.sanitize();
			return config;
		}
	}

	private static void save(HidePasswordConfig config) throws IOException {
		Files.createDirectories(CONFIG_PATH.getParent());
		try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
			GSON.toJson(config, writer);
		}
	}

	/**
	 * A list is null only when the file sets it to null explicitly; it is then replaced with the
	 * defaults from a fresh instance. Null entries inside a list are skipped by the readers
	 * instead.
	 */
	private void sanitize() {
		if (authenticationCommands == null) {
			authenticationCommands = new HidePasswordConfig().authenticationCommands;
		}
		if (passwordScreenPhrases == null) {
			passwordScreenPhrases = new HidePasswordConfig().passwordScreenPhrases;
		}
		if (authenticationScreenPhrases == null) {
			authenticationScreenPhrases = new HidePasswordConfig().authenticationScreenPhrases;
		}
		if (exclusionScreenPhrases == null) {
			exclusionScreenPhrases = new HidePasswordConfig().exclusionScreenPhrases;
		}
		if (maskCharacter == null || maskCharacter.isEmpty()) {
			maskCharacter = "*";
		}
	}

	private static long modifiedTime(Path path) {
		try {
			return Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() : Long.MIN_VALUE;
		} catch (IOException ignored) {
			return Long.MIN_VALUE;
		}
	}
}
