// Stand-in for Minecraft's chat component (Minecraft is a host program; no registry here serves it): it keeps
// the recent-chat history of lines sent from the chat screen.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

public class ChatComponent {
	private final List<String> recentChat = new ArrayList<>();

	public List<String> getRecentChat() {
		return recentChat;
	}

	public void addRecentChat(String message) {
		recentChat.add(message);
	}
}
