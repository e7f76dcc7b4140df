/*
 * At client start-up, loads the config once, writing hidepassword.json with defaults if it is
 * absent.
 */
package com.velmenia.hidepassword;

import net.fabricmc.api.ClientModInitializer;

public final class HidePasswordClient implements ClientModInitializer {
	public static final String MOD_ID = "hidepassword";

	@Override
	public void onInitializeClient() {
		HidePasswordConfig.get();
	}
}
