// Stand-in for Minecraft's sound manager (Minecraft is a host program; no registry here serves it): sound is a
// device, so it prints what it is asked to play.
package net.minecraft.client.sounds;

public class SoundManager {
	public void play(String sound) {
		System.out.println("sound: " + sound);
	}
}
