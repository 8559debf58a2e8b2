// Stand-in for an online player: what it is sent, its permissions, items, game mode and place.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity {
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions;
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean inventoryOpen;
	public String kickReason;
	private final String name;
	private final Location location;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, Location location, String... permissions) {
		this.name = name;
		this.location = location;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only names in the set count, while Bukkit also grants operators and permission defaults.
		return permissions.contains(permission);
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void kickPlayer(String reason) {
		// No kick or quit event reaches listeners here, unlike Bukkit.
		kickReason = reason;
		Bukkit.getServer().players.remove(this);
	}

	public void closeInventory() {
		inventoryOpen = false;
	}
}
