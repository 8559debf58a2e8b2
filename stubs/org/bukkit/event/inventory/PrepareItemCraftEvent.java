// Stand-in for Bukkit's PrepareItemCraftEvent: a player's crafting grid and the recipe it matches (null: none).
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent {
	private final CraftingInventory inventory;
	private final Recipe recipe;
	private final InventoryView view;

	/**
	 * Built from a player and materials; Bukkit's constructor takes the crafting inventory, the
	 * view and a repair flag.
	 */
	public PrepareItemCraftEvent(Player player, Material result, Material... matrix) {
		ItemStack[] slots = new ItemStack[matrix.length];
		for (int i = 0; i < matrix.length; i++) {
			slots[i] = new ItemStack(matrix[i]);
		}
		this.recipe = result == null ? null : new Recipe(new ItemStack(result));
		this.inventory = new CraftingInventory(slots, recipe == null ? null : recipe.getResult());
		this.view = new InventoryView(player);
	}

	public CraftingInventory getInventory() {
		return inventory;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public InventoryView getView() {
		return view;
	}

	public List<HumanEntity> getViewers() {
		return Collections.singletonList(view.getPlayer());
	}
}
