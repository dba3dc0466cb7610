package com.dallavo.craftdeck.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Plays the game and the companion app; a socket waits ten seconds at most. */
final class Harness {

	static ServerSocket listen() throws IOException {
		ServerSocket server = new ServerSocket(49737, 50, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10_000);
		return server;
	}

	static BufferedReader lines(Socket socket) throws IOException {
		socket.setSoTimeout(10_000);
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	static Minecraft startMod() {
		new CraftDeckClient().onInitializeClient();
		return new Minecraft();
	}

	/** Reads the 41 slot lines of a full send, all empty but slot 4. */
	static void assertAllSlots(BufferedReader companion, String slot4) throws IOException {
		for (int slot = 0; slot < 41; slot++) {
			String item = slot == 4 ? slot4 : "empty";
			assertEquals("{\"slot\": " + slot + ", \"item\": \"" + item + "\"}", companion.readLine());
		}
	}

	static ItemStack stack(String id) {
		return new ItemStack(new Item(id));
	}

	static void tick(Minecraft client, int times) {
		for (int i = 0; i < times; i++) {
			ClientTickEvents.START_CLIENT_TICK.fire(client);
		}
	}

	/** Ticks until the companion's commands take effect; the test's timeout ends a wait in vain. */
	static void tickUntil(Minecraft client, BooleanSupplier done) throws InterruptedException {
		while (!done.getAsBoolean()) {
			tick(client, 1);
			Thread.sleep(10);
		}
	}
}
