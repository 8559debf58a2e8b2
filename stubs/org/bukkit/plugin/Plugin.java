// Stand-in for Bukkit's plugin: what Metrics and the Updater read of it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	PluginDescriptionFile getDescription();

	File getDataFolder();
}
