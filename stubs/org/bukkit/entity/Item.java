// Stand-in for an item lying in the world, named after its material.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
	public boolean removed;
	private final ItemStack stack;

	public Item(ItemStack stack) {
		this.stack = stack;
	}

	public String getName() {
		return stack.getType().itemName;
	}

	public void remove() {
		removed = true;
	}
}
