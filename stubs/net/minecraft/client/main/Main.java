// Stand-in for the game and Fabric Loader's start: calls the client entrypoints of each fabric.mod.json,
// ticks 20 times a second on one game thread, and applies typed commands there before the next tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Main {

	public static void main(String[] args) throws Exception {
		FabricLoader.getInstance().addMod("minecraft",
				Path.of(Minecraft.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (InputStreamReader json = new InputStreamReader(url.openStream())) {
				// Each client entrypoint here must be a plain class-name string with a public
				// no-argument constructor. Fabric Loader also accepts objects naming a language
				// adapter and Class::member references, and in this stub those throw.
				for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject()
						.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
					((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance())
							.onInitializeClient();
				}
			}
		}

		// The game starts at the title screen, with no player.
		Minecraft client = new Minecraft();
		Queue<String> commands = new ConcurrentLinkedQueue<>();
		ScheduledExecutorService gameThread = Executors.newSingleThreadScheduledExecutor();
		gameThread.scheduleAtFixedRate(() -> {
			for (String command; (command = commands.poll()) != null; ) {
				run(client, command.trim().split("\\s+"));
			}
			ClientTickEvents.START_CLIENT_TICK.fire(client);
		}, 0, 50, TimeUnit.MILLISECONDS);

		BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = typed.readLine()) != null; ) {
			commands.add(line);
		}
		gameThread.shutdown();
	}

	private static void run(Minecraft client, String[] words) {
		LocalPlayer player = client.player;
		// A missing player, word or slot throws, and gets the usage line.
		try {
			switch (words[0]) {
				case "join" -> client.player = new LocalPlayer();
				case "leave" -> client.player = null;
				case "give" -> player.getInventory().setItem(Integer.parseInt(words[1]), new ItemStack(new Item(words[2])));
				case "clear" -> player.getInventory().setItem(Integer.parseInt(words[1]), ItemStack.EMPTY);
				case "use" -> player.startUsingItem();
				case "open" -> player.containerMenu = new ContainerMenu(1);
				case "close" -> player.containerMenu = player.inventoryMenu;
				case "inv" -> print(player);
				default -> throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			System.out.println("usage: join|leave|give SLOT ITEM|clear SLOT|use|open|close|inv (SLOT 0-40)");
		}
	}

	private static void print(LocalPlayer player) {
		Inventory inventory = player.getInventory();
		System.out.println("selected " + inventory.getSelectedSlot() + ", using " + player.isUsingItem()
				+ ", container open " + (player.containerMenu != player.inventoryMenu));
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (!inventory.getItem(slot).isEmpty()) {
				System.out.println(slot + " " + inventory.getItem(slot).getItem().id());
			}
		}
	}
}
