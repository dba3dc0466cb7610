package com.dallavo.craftdeck.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * CraftDeck's client-side entry point.
 *
 * Fabric calls this once the client finishes loading. All real work (the socket connection to
 * the companion app and the inventory polling timer) lives in {@link InventorySync}, which we
 * just subscribe to Fabric's client-tick event so it runs once per game tick.
 */
public class CraftDeckClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// START_CLIENT_TICK handlers run on the client thread, so equips and inventory reads
		// happen alongside game logic rather than on the socket threads.
		ClientTickEvents.START_CLIENT_TICK.register(InventorySync::onClientTick);
	}
}
