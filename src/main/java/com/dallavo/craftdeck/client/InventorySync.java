package com.dallavo.craftdeck.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges the running Minecraft client to the CraftDeck companion app over a local TCP socket.
 *
 * <p>A background thread keeps a socket connection open to the companion app ({@link #ioLoop}
 * below). Once per second (every {@value #SYNC_INTERVAL_TICKS} ticks) the player's inventory is
 * read and any slot whose item changed since the last check is sent as one JSON line:
 * {@code {"slot": N, "item": "item_name"}} (the {@code "item"} is a bare Minecraft item ID such
 * as {@code "cobblestone"}, or the string {@code "empty"} if the slot is now empty).
 *
 * <p>The companion app can also send commands back over the same connection (newline-delimited
 * JSON too). A background reader thread parses these and queues them; {@link #onClientTick}
 * drains that queue once per tick and applies them on the game thread. Currently the only
 * supported command is equipping an inventory slot.
 * Both directions can share the one socket because each side only ever reads/writes full lines.
 */
public final class InventorySync {

	private static final Logger LOGGER = LoggerFactory.getLogger("craftdeck/inventory-sync");

	private static final String HOST = "127.0.0.1";

	private static final int PORT = 49737;

	private static final int SYNC_INTERVAL_TICKS = 20;

	private static final Pattern EQUIP_PATTERN = Pattern.compile("\"equip\"\\s*:\\s*(-?\\d+)");

	private static final BlockingQueue<String> OUTBOUND = new LinkedBlockingQueue<>();
	private static final ConcurrentLinkedQueue<Integer> PENDING_EQUIPS = new ConcurrentLinkedQueue<>();

	private static volatile boolean ioThreadStarted = false;

	private static String[] lastSentState = null;

	private static volatile boolean resyncNeeded = false;

	private static int tickCounter = 0;

	private InventorySync() {
	}

	public static void onClientTick(Minecraft client) {
		ensureIoThreadStarted();

		LocalPlayer player = client.player;
		if (player == null) {
			// The player left or is not in a world yet: clear the diff baseline so a fresh world
			// always gets a full re-sync on join.
			lastSentState = null;
			return;
		}

		Integer equipSlot;
		// Equips are drained every tick, not only on sync ticks; commands received while no player
		// exists stay queued and run on the next join.
		while ((equipSlot = PENDING_EQUIPS.poll()) != null) {
			equipSlot(client, player, equipSlot);
		}

		// tickCounter is not reset when the player leaves, so the first sync after joining can
		// come in fewer than 20 ticks.
		if (++tickCounter < SYNC_INTERVAL_TICKS) {
			return;
		}
		tickCounter = 0;
		if (resyncNeeded) {
			resyncNeeded = false;
			lastSentState = null;
		}

		Inventory inventory = player.getInventory();
		int size = inventory.getContainerSize();
		String[] currentState = new String[size];
		for (int slot = 0; slot < size; slot++) {
			currentState[slot] = itemIdFor(inventory.getItem(slot));
		}

		// Arrays.equals is false when lastSentState is null, so a missing baseline always falls
		// through to a full send below.
		if (Arrays.equals(currentState, lastSentState)) {
			return;
		}

		for (int slot = 0; slot < size; slot++) {
			// With no baseline every slot is sent, including empty ones; otherwise only slots
			// whose item ID changed.
			if (lastSentState == null || !currentState[slot].equals(lastSentState[slot])) {
				sendSlot(slot, currentState[slot]);
			}
		}
		lastSentState = currentState;
	}

	private static String itemIdFor(ItemStack stack) {
		if (stack.isEmpty()) {
			return "empty";
		}
		// getPath drops the namespace, so two items with the same path in different namespaces
		// report the same ID.
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
	}

	/**
	 * Brings {@code slot} to where the player will use it: a hotbar slot is simply selected, any
	 * other slot is swapped with the selected hotbar slot via a container click, which is only
	 * done while the player's own inventory menu is the open container.
	 */
	private static void equipSlot(Minecraft client, LocalPlayer player, int slot) {
		Inventory inventory = player.getInventory();

		if (slot < 0 || slot >= inventory.getContainerSize()) {
			LOGGER.debug("Ignoring equip request for out-of-range slot {}", slot);
			return;
		}

		if (Inventory.isHotbarSlot(slot)) {
			// Any item in use is released before the selection moves to another hotbar slot.
			if (player.isUsingItem()) {
				player.stopUsingItem();
			}

			inventory.setSelectedSlot(slot);
			return;
		}

		if (player.containerMenu != player.inventoryMenu) {
			LOGGER.debug("Cannot equip slot {} while another container is open", slot);
			return;
		}

		// SWAP with the selected hotbar index as the button swaps the clicked slot with that
		// hotbar slot.
		client.gameMode.handleContainerInput(player.inventoryMenu.containerId,
				slot, inventory.getSelectedSlot(), ContainerInput.SWAP, player);
	}

	private static void sendSlot(int slot, String itemId) {
		// The unbounded queue never blocks; updates queued while disconnected are written after
		// the next connect.
		OUTBOUND.offer("{\"slot\": " + slot + ", \"item\": \"" + itemId + "\"}\n");
	}

	/**
	 * Writes the running Minecraft jar's file path once, at the top of each fresh connection. If
	 * the path cannot be resolved, nothing is sent.
	 */
	private static void sendJarPath(OutputStream out) throws IOException {
		Path jar = FabricLoader.getInstance()
				.getModContainer("minecraft")
				.map(container -> container.getOrigin().getPaths().get(0))
				.orElse(null);

		if (jar == null) {
			LOGGER.debug("Could not resolve the Minecraft jar path");
			return;
		}

		// Backslashes are escaped before quotes so the added escape characters are not doubled
		// again; C:\a"b becomes C:\\a\"b.
		String escaped = jar.toAbsolutePath().toString().replace("\\", "\\\\").replace("\"", "\\\"");
		String line = "{\"jar\": \"" + escaped + "\"}\n";
		out.write(line.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static void ensureIoThreadStarted() {
		if (ioThreadStarted) {
			return;
		}
		synchronized (InventorySync.class) {
			if (ioThreadStarted) {
				return;
			}
			// The flag is set under the lock before start, so concurrent callers start one thread;
			// volatile lets later calls skip the lock.
			ioThreadStarted = true;
			Thread thread = new Thread(InventorySync::ioLoop, "craftdeck-inventory-sync-io");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Keeps trying to connect to the companion app forever, retrying every two seconds, and while
	 * connected, spawns a reader thread for inbound commands and writes outbound updates as they
	 * are queued until the socket is closed or a write fails.
	 */
	private static void ioLoop() {
		while (true) {
			Socket socket;
			try {
				socket = new Socket();
				socket.connect(new InetSocketAddress(HOST, PORT), 2000);
			} catch (IOException e) {
				sleepQuietly(2000L);
				continue;
			}

			// Reading needs its own thread because the writer blocks on OUTBOUND.take().
			Thread reader = new Thread(() -> readLoop(socket), "craftdeck-inventory-sync-reader");
			reader.setDaemon(true);
			reader.start();

			try {
				OutputStream out = socket.getOutputStream();
				// The jar line precedes any queued slot updates on every connection, including
				// reconnects.
				sendJarPath(out);

				// The writer waits in take(), which the reader wakes with an empty line once it
				// closes the socket; a line lost on a failed write comes again in the resync below.
				while (!socket.isClosed()) {
					String line = OUTBOUND.take();
					out.write(line.getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				LOGGER.debug("Lost connection to companion app at {}:{}", HOST, PORT, e);
			} finally {
				// Closing here also ends the reader's blocked readLine.
				closeQuietly(socket);
				// What this companion was sent is gone: the next one gets every slot, as after a join.
				resyncNeeded = true;
			}
		}
	}

	private static void readLoop(Socket socket) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = EQUIP_PATTERN.matcher(line);
				if (matcher.find()) {
					// The key may appear anywhere in the line; lines without it are dropped, and
					// negative slots are rejected by equipSlot.
					PENDING_EQUIPS.add(Integer.parseInt(matcher.group(1)));
				}
			}
		} catch (IOException ignored) {
		} finally {
			closeQuietly(socket);
			OUTBOUND.offer("");
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching cleared.
			Thread.currentThread().interrupt();
		}
	}
}
