/*
 * Registers a listener that declares no handler methods, so it reacts to no events.
 */
package bukkit.js.wine.main.listeners;

import bukkit.js.wine.main.main;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class illegalStackListener implements Listener{
	
	private static main plugin;
	
	public illegalStackListener(main plugin) {
		illegalStackListener.plugin = plugin;
		
		Bukkit.getPluginManager().registerEvents(this,  plugin);
	}
}
