/*
 * Checks that the mod sends all 41 slots after a player appears and then only the slots that
 * changed. A tick with no player, followed by a new player, makes the mod send every slot again.
 */
package com.dallavo.craftdeck.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;

class InventorySyncTest {

	@Test
	void sendsEverySlotAfterAJoinAndOnlyChangedSlotsBetween() throws Exception {
		try (ServerSocket server = Harness.listen()) {
			var client = Harness.startMod();
			client.player = new LocalPlayer();
			// Sent back as "ruby", so the companion gets only the path after the colon, even from
			// another namespace.
			client.player.getInventory().setItem(4, Harness.stack("othermod:ruby"));
			Harness.tick(client, 20);
			var companion = Harness.lines(server.accept());
			Harness.assertAllSlots(companion, "ruby");

			client.player.getInventory().setItem(7, Harness.stack("cobblestone"));
			Harness.tick(client, 20);
			assertEquals("{\"slot\": 7, \"item\": \"cobblestone\"}", companion.readLine());

			// This tick without a player is what makes the new player below count as a fresh join.
			client.player = null;
			Harness.tick(client, 1);
			client.player = new LocalPlayer();
			Harness.tick(client, 20);
			// Slot 0 coming next also shows that the change above sent its slot alone.
			Harness.assertAllSlots(companion, "empty");
		}
	}
}
