// Stand-in for Bukkit's PlayerEditBookEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEditBookEvent extends PlayerEvent {
	/**
	 * Bukkit's constructor also takes the slot and old and new book meta.
	 */
	public PlayerEditBookEvent(Player player) {
		super(player);
	}
}
