// Stand-in for Bukkit's location: a point in the one world of the stand-in server.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final double x, y, z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getBlock() {
		return new Block(Bukkit.server.blocks.getOrDefault(key(), Material.AIR));
	}

	String key() {
		return (int) Math.floor(x) + "," + (int) Math.floor(y) + "," + (int) Math.floor(z);
	}
}
