/*
 * Lets a player holding dupeprotect.antibook.toggle switch the antibookenabled flag in the plugin
 * configuration, save it to disk and be told the new state; console senders and players without
 * the permission are refused.
 */
package bukkit.js.wine.main.commands;

import bukkit.js.wine.main.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class antibookCommand implements CommandExecutor{
	private main plugin;
	
	public antibookCommand(main plugin) {
		this.plugin = plugin;
		// Binding here means constructing the object is enough to wire the command; getCommand
		// returns null if antibook is not declared in the plugin descriptor.
		plugin.getCommand("antibook").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if (!(sender instanceof Player))
		{
			sender.sendMessage("§8[§eDupeProtect§8] §cOnly players can activate this command!");
			return true;
		}
		
		Player p = (Player)sender;
		
		if(p.hasPermission("dupeprotect.antibook.toggle")) {
			// getBoolean gives false for a missing key, so an absent flag lands in the enabling
			// branch and gets written as true.
			if (plugin.getConfig().getBoolean("antibookenabled") == true) {
				plugin.getConfig().set("antibookenabled", false);
				// saveConfig persists the in-memory change so it survives a restart.
				plugin.saveConfig();
				p.sendMessage("§8[§cAntiBook§8] §eThis feature has now been disabled, type /antibook to enable it");
				return true;
			}
			else { 
				if (plugin.getConfig().getBoolean("antibookenabled") == false) {
					plugin.getConfig().set("antibookenabled", true);
					plugin.saveConfig();
					p.sendMessage("§8[§cAntiBook§8] §eThis feature has now been enabled, type /antibook to enable it");
					return true;
				}
				else {
					//If all else fails
					plugin.getConfig().set("antibookenabled", true);
					plugin.saveConfig();
					p.sendMessage("§8[§cAntiBook§8] §eYour configuration failed to load, resetting it and enabling the plugin.");
				}
			}
		}
		else {
			sender.sendMessage("§8[§cDupeProtect§8] §eYou do not have permission!");
		}
		// Returning false makes Bukkit also show the command's usage text to the sender.
		return false;
	}
}
