/*
 * Checks that the companion's equip lines move items in the player's inventory. The ruby in main
 * slot 15 is only moved once no other container is open. Equip lines naming a hotbar slot select
 * it and end any item use, even while a container is open. Lines that are out of range or are not
 * equip commands change nothing.
 */
package com.dallavo.craftdeck.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerMenu;

class EquipTest {

	@Test
	@Timeout(20)
	void equipsTheSlotsTheCompanionNames() throws Exception {
		try (ServerSocket server = Harness.listen()) {
			var client = Harness.startMod();
			var player = client.player = new LocalPlayer();
			var inventory = player.getInventory();
			var ruby = Harness.stack("ruby");
			inventory.setItem(15, ruby);
			player.startUsingItem();
			Harness.tick(client, 1);
			// Autoflush sends each println to the mod at once, while the socket stays open.
			var companion = new PrintWriter(server.accept().getOutputStream(), true);

			companion.println("{\"equip\": 2}");
			Harness.tickUntil(client, () -> inventory.getSelectedSlot() == 2);
			// Selecting hotbar slot 2 also ended the item use begun before the first tick.
			assertFalse(player.isUsingItem());

			// Lines apply in order: once the last selects its slot, those before it have changed nothing.
			companion.println("{\"equip\": 41}\n{\"slot\": 15}\n{\"equip\": 7}");
			Harness.tickUntil(client, () -> inventory.getSelectedSlot() == 7);
			// Id 1 differs from the inventory menu's id 0, so the player now has another container
			// open.
			player.containerMenu = new ContainerMenu(1);
			companion.println("{\"equip\": 15}\n{\"equip\": 3}");
			Harness.tickUntil(client, () -> inventory.getSelectedSlot() == 3);
			// With the container open, equip 15 left the ruby where it was, while equip 3 still
			// selected its hotbar slot.
			assertSame(ruby, inventory.getItem(15));

			player.containerMenu = player.inventoryMenu;
			companion.println("{\"equip\": 15}");
			// Once the container is closed, equip 15 trades main slot 15 with the selected hotbar
			// slot 3.
			Harness.tickUntil(client, () -> inventory.getItem(3) == ruby);
			assertTrue(inventory.getItem(15).isEmpty());
		}
	}
}
