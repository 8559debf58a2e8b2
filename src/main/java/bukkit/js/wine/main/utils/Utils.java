/*
 * Turns & colour codes into Bukkit's section-sign form, so "&cNo" becomes "§cNo".
 */
package bukkit.js.wine.main.utils;

import org.bukkit.ChatColor;

public class Utils {
	
	public static String chat(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

}
