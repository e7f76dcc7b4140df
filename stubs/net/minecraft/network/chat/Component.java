// Stand-in for Minecraft's text component (Minecraft is a host program; no registry here serves it).
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, new Object[0]);
	}

	/** Arguments may be components or plain values; the key is looked up in the stand-in's language. */
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(MutableComponent.translate(key), args);
	}
}
