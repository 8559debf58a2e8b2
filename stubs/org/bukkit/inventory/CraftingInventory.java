// Stand-in for Bukkit's crafting inventory: the grid and its result slot.
package org.bukkit.inventory;

public class CraftingInventory {
	public ItemStack result;
	private final ItemStack[] matrix;

	public CraftingInventory(ItemStack[] matrix, ItemStack result) {
		this.matrix = matrix;
		this.result = result;
	}

	public ItemStack[] getMatrix() {
		return matrix;
	}

	public void setResult(ItemStack result) {
		this.result = result;
	}
}
