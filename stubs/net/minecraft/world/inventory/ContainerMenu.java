// Stand-in for the game's container menus: only the id that container clicks name.
package net.minecraft.world.inventory;

public class ContainerMenu {

	public final int containerId;

	public ContainerMenu(int containerId) {
		this.containerId = containerId;
	}
}
