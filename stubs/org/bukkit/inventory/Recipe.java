// Stand-in for Bukkit's recipe.
package org.bukkit.inventory;

/**
 * An interface in Bukkit; here a class with a fixed result.
 */
public class Recipe {
	private final ItemStack result;

	public Recipe(ItemStack result) {
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}
}
