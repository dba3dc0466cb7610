// Stand-in for the game's local player: its inventory, the item in use and the open menu.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerMenu;

public class LocalPlayer {

	public final ContainerMenu inventoryMenu = new ContainerMenu(0);

	/** {@link #inventoryMenu} unless another container is open. */
	public ContainerMenu containerMenu = inventoryMenu;

	private final Inventory inventory = new Inventory();

	private boolean usingItem;

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isUsingItem() {
		return usingItem;
	}

	public void startUsingItem() {
		usingItem = true;
	}

	public void stopUsingItem() {
		usingItem = false;
	}
}
