// Stand-in for the game client: the player (null outside a world) and the container clicks.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class Minecraft {

	public LocalPlayer player;

	public final GameMode gameMode = new GameMode();

	public static final class GameMode {
		/** SWAP exchanges inventory slot {@code slot} with hotbar slot {@code button}. */
		public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, LocalPlayer player) {
			if (input == ContainerInput.SWAP) {
				Inventory inventory = player.getInventory();
				ItemStack stack = inventory.getItem(slot);
				inventory.setItem(slot, inventory.getItem(button));
				inventory.setItem(button, stack);
			}
		}
	}
}
