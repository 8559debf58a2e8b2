/*
 * Handles /antipv by checking the player's permission, stopping when antipvenabled is already
 * false or neither vault plugin is enabled, and otherwise setting antipvenabled to false and
 * saving the configuration.
 */
package bukkit.js.wine.main.commands;

import bukkit.js.wine.main.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class antipvCommand implements CommandExecutor{
	private main plugin;
	
	public antipvCommand(main plugin) {
		this.plugin = plugin;
		plugin.getCommand("antipv").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if (!(sender instanceof Player))
		{
			sender.sendMessage("§8[§eDupeProtect§8] §cOnly players can activate this command!");
			return true;
		}
		
		Player p = (Player)sender;
		
		if(p.hasPermission("dupeprotect.antipv.toggle")) {
			// Past this check the flag is known to be true, so the branch below that runs is the
			// one setting it to false.
			if(plugin.getConfig().getBoolean("antipvenabled") == false) {
				p.sendMessage("§8[§cAntiPV§8] §eThis feature is currently disabled, enable it from config.");
				return true;
			}
			
			// Either plugin name is accepted, and only the enabled state counts, so a loaded but
			// disabled vault plugin also stops the command.
			if (!(Bukkit.getServer().getPluginManager().isPluginEnabled("PlayerVaults")) && !(Bukkit.getServer().getPluginManager().isPluginEnabled("PlayerVaultsX"))) {
				p.sendMessage("§8[§cAntiPV§8] §eThe PlayerVaults plugin was not found, so this feature is disabled.");
				return false;
			}
			
			if (plugin.getConfig().getBoolean("antipvenabled") == true) {
				plugin.getConfig().set("antipvenabled", false);
				plugin.saveConfig();
			}
			else {
				if (plugin.getConfig().getBoolean("antipvenabled") == false) {
					plugin.getConfig().set("antipvenabled", true);
					plugin.saveConfig();
				}
				else {
					p.sendMessage("§8[§cAntiPV§8] §eUnable to find value in config, turning feature on.");
					plugin.getConfig().set("antipvenabled", true);
					plugin.saveConfig();
				}
			}
			p.sendMessage("§8[§cAntiPV§8] §eThis feature is currently enabled, disable it from config.");
		} else {
			sender.sendMessage("§8[§cDupeProtect§8] §eYou do not have permission!");
		}
		// Paths reaching here return false, which makes Bukkit show the command's usage text as
		// well.
		return false;
	}
}
