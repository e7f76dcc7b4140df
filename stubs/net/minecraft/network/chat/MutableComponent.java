// Stand-in for Minecraft's text component (Minecraft is a host program; no registry here serves it).
package net.minecraft.network.chat;

import java.util.Map;

public class MutableComponent implements Component {
	/** The stand-in's language: the game's English texts for the keys used here; other keys show as themselves. */
	private static final Map<String, String> LANGUAGE = Map.of(
			"gui.narrate.editBox", "%s edit box: %s",
			"gui.narrate.button", "%s button");

	private final String format;
	private final Object[] args;

	MutableComponent(String format, Object[] args) {
		this.format = format;
		this.args = args;
	}

	static String translate(String key) {
		return LANGUAGE.getOrDefault(key, key);
	}

	@Override
	public String getString() {
		if (args.length == 0) {
			return format;
		}
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
		}
		return String.format(format, shown);
	}
}
