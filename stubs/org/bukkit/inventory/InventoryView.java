// Stand-in for Bukkit's inventory view.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Abstract in Bukkit; here a plain holder of one player.
 */
public class InventoryView {
	private final HumanEntity player;

	public InventoryView(HumanEntity player) {
		this.player = player;
	}

	public HumanEntity getPlayer() {
		return player;
	}
}
