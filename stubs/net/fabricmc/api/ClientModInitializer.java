// Stand-in for Fabric Loader's client entrypoint type (Fabric Loader is a host program; no registry here serves it).
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
