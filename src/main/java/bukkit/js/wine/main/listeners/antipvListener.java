/*
 * Stops the /pv command before it runs when the player stands in a lily pad or any carpet block.
 * This applies only if a vault plugin is enabled, the player lacks the bypass permission and
 * antipvenabled is true. Each blocked attempt sends the configured admin message to online holders
 * of dupeprotect.admin and the refusal message to the player, with the placeholders filled in.
 */
package bukkit.js.wine.main.listeners;

import bukkit.js.wine.main.main;
import bukkit.js.wine.main.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class antipvListener implements Listener{
	
	/**
	 * Static, so the last constructed instance decides which plugin's configuration the handler
	 * reads.
	 */
	private static main plugin;
	
	public antipvListener(main plugin) {
		antipvListener.plugin = plugin;
		
		Bukkit.getPluginManager().registerEvents(this,  plugin);
	}
	
	@EventHandler
	public void onOpenPlayerVault(PlayerCommandPreprocessEvent e ) {
		// Only the first space-separated word is compared, case-insensitively, so "/PV 2" matches
		// while "/pvp" or "/pv2" does not.
		if(e.getMessage().split(" ")[0].equalsIgnoreCase("/pv")) {
			
			//Check for vault plugin
			if(!Bukkit.getServer().getPluginManager().isPluginEnabled("PlayerVaults") && !Bukkit.getServer().getPluginManager().isPluginEnabled("PlayerVaultsX")) return;
			
			//Check if player has bypass permissions (admins)
			if(e.getPlayer().hasPermission("dupeprotect.antipv.bypass")) return;
			
			if(!plugin.getConfig().getBoolean("antipvenabled")) return;

			// The block at the player's location is the one filling their feet position, where a
			// thin block such as a lily pad or carpet sits.
			if(e.getPlayer().getLocation().getBlock().getType().equals(Material.LILY_PAD)){
				for (Player ap : plugin.getServer().getOnlinePlayers()) {
					if (ap.hasPermission("dupeprotect.admin")) {
						String block = e.getPlayer().getLocation().getBlock().getType().toString();
						ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message_antipv").replace("<player>", e.getPlayer().getName()).replace("<block>", block)));
					}
				}
						
				String block = e.getPlayer().getLocation().getBlock().getType().toString();
				e.getPlayer().sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message_antipv").replace("<player>", e.getPlayer().getName()).replace("<block>", block)));
				// Cancelling a preprocess event keeps the command from being dispatched.
				e.setCancelled(true);
			}
					
			// Any material whose name contains CARPET, such as RED_CARPET, matches; no block is
			// both this and LILY_PAD, so at most one branch fires.
			if(e.getPlayer().getLocation().getBlock().getType().toString().contains("CARPET")) {
				for (Player ap : plugin.getServer().getOnlinePlayers()) {
					if (ap.hasPermission("dupeprotect.admin")) {
						String block = e.getPlayer().getLocation().getBlock().getType().toString();
						ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message_antipv").replace("<player>", e.getPlayer().getName()).replace("<block>", block)));
					}
				}
							
				String block = e.getPlayer().getLocation().getBlock().getType().toString();
				e.getPlayer().sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message_antipv").replace("<player>", e.getPlayer().getName()).replace("<block>", block)));
				e.setCancelled(true);
			}
		}
	}

}
