/*
 * On enable, writes the default config if none exists and starts Metrics. It then constructs the
 * three command executors and three listeners, each of which registers itself. Finally it starts
 * the Updater when autoupdaterenabled is true and logs success to the console.
 */
package bukkit.js.wine.main;

import bukkit.js.wine.main.commands.antibookCommand;
import bukkit.js.wine.main.commands.antipvCommand;
import bukkit.js.wine.main.commands.dupeprotectCommand;
import bukkit.js.wine.main.connection.Metrics;
import bukkit.js.wine.main.connection.Updater;
import bukkit.js.wine.main.listeners.antibookListener;
import bukkit.js.wine.main.listeners.antipvListener;
import bukkit.js.wine.main.listeners.illegalStackListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{
	@Override
	public void onEnable() {
		// saveDefaultConfig writes config.yml only when it is absent, so the getConfig calls that
		// follow read either the user's file or the bundled defaults.
		this.saveDefaultConfig();
		this.saveConfig();
		
		new Metrics(this);
		
		new antibookCommand(this);
		new dupeprotectCommand(this);
		new antipvCommand(this);
		new antibookListener(this);
		new antipvListener(this);
		new illegalStackListener(this);
		
		if(getConfig().getBoolean("autoupdaterenabled")) {
			new Updater(this, 321917, this.getFile(), Updater.UpdateType.DEFAULT, false);
		}
		
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[DupeProtect] Plugin Loaded Successfully!");
	}
}
