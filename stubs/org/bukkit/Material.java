// Stand-in for Bukkit's materials: those the plugin and the host's part name, with their item names.
package org.bukkit;

public enum Material {
	AIR("Air"), WRITABLE_BOOK("Book and Quill"), LEGACY_BOOK_AND_QUILL("Book and Quill"), LILY_PAD("Lily Pad"),
	WHITE_CARPET("White Carpet"), BOOK("Book"), INK_SAC("Ink Sac"), FEATHER("Feather"), STONE("Stone");

	public final String itemName;

	Material(String itemName) {
		this.itemName = itemName;
	}
}
