// Stand-in for Bukkit's static server access: a plain class over the stand-in Server, not Bukkit's code.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static String getVersion() {
		return server.version;
	}

	/**
	 * Ignores the type and returns one list for names and IPs, unlike Bukkit's separate lists.
	 */
	public static BanList getBanList(BanList.Type type) {
		return server.bans;
	}
}
