// Stand-in for the Minecraft server: the members the plugin calls, and the host's part (players joining,
// typing commands, the blocks they stand on) that the launcher and the tests use.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final List<Player> players = new ArrayList<>();
	public final BanList bans = new BanList();
	public String version;
	final Map<String, Material> blocks = new HashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager;

	public Server(File folder, String version) {
		this.pluginManager = new PluginManager(new File(folder, "plugins"));
		this.version = version;
		Bukkit.server = this;
	}

	/**
	 * Returns the live list, which callers can change; Bukkit gives an unmodifiable view.
	 */
	public List<Player> getOnlinePlayers() {
		return players;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setBlock(Location location, Material type) {
		blocks.put(location.key(), type);
	}

	public Player join(String name, String... permissions) {
		Player player = new Player(name, new Location(players.size(), 64, 0), permissions);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** A player types "/command args": PlayerCommandPreprocessEvent first, then, unless cancelled, the command. */
	public PlayerCommandPreprocessEvent chat(Player player, String line) {
		PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, line));
		if (!event.isCancelled()) {
			dispatch(player, line.substring(1));
		}
		return event;
	}

	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = pluginManager.commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
		} else {
			// The executor's boolean result is ignored, whereas Bukkit sends the usage message
			// when onCommand returns false; the label is matched exactly as typed, without
			// aliases.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
