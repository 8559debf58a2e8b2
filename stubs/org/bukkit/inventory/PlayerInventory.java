// Stand-in for a player's inventory; as on 1.13+ servers, LEGACY_BOOK_AND_QUILL is read as WRITABLE_BOOK.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	public final List<ItemStack> items = new ArrayList<>();

	public boolean contains(Material type) {
		return items.stream().anyMatch(item -> modern(item.getType()) == modern(type));
	}

	public void remove(Material type) {
		items.removeIf(item -> modern(item.getType()) == modern(type));
	}

	private static Material modern(Material type) {
		return type == Material.LEGACY_BOOK_AND_QUILL ? Material.WRITABLE_BOOK : type;
	}
}
