package com.dallavo.craftdeck.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.player.LocalPlayer;

class ConnectionTest {

	@Test
	void connectsToALateCompanionAndReconnectsWithTheJarLineFirst() throws Exception {
		var client = Harness.startMod();
		// The first tick starts the IO thread, whose first try finds nothing listening.
		Harness.tick(client, 1);
		Thread.sleep(300);
		try (ServerSocket server = Harness.listen()) {
			client.player = new LocalPlayer();
			Harness.tick(client, 20);
			var first = Harness.lines(server.accept());
			// With no minecraft container there is no jar line, and the slots still come.
			Harness.assertAllSlots(first, "empty");

			FabricLoader.getInstance().addMod("minecraft", Path.of("/games/a\\b\"c.jar"));
			// The companion restarts while the inventory stays as it was.
			first.close();
			var second = Harness.lines(server.accept());
			assertEquals("{\"jar\": \"/games/a\\\\b\\\"c.jar\"}", second.readLine());
			Harness.tick(client, 20);
			assertEquals("{\"slot\": 0, \"item\": \"empty\"}", second.readLine());
		}
	}
}
