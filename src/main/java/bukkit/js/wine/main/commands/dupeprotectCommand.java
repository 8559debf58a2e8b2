/*
 * Answers /dupeprotect with a fixed version and author line for players with
 * dupeprotect.command.dp, and refuses console senders and everyone else.
 */
package bukkit.js.wine.main.commands;

import bukkit.js.wine.main.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class dupeprotectCommand implements CommandExecutor{
	private main plugin;
	
	public dupeprotectCommand(main plugin) {
		this.plugin = plugin;
		plugin.getCommand("dupeprotect").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if (!(sender instanceof Player))
		{
			sender.sendMessage("§8[§eDupeProtect§8] §cOnly players can activate this command!");
			return true;
		}
		
		Player p = (Player)sender;
		
		if(p.hasPermission("dupeprotect.command.dp")) {
			// The version text is written into the string here, not read from the plugin
			// descriptor.
			p.sendMessage("§8[§cDupeProtect§8] §eYou are currently running version v1.16.9 by §7pluginauthor");
		} else {
			sender.sendMessage("§8[§cDupeProtect§8] §eYou do not have permission!");
		}
		return false;
	}
}
