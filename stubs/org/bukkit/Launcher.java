// Stand-in host launcher (not part of the plugin's jar): starts the stand-in server in target/server, loads and
// enables the plugin jar given first, lets one player with the permissions given next join, and has that player
// type each line of standard input, printing what the player is sent. -Dserver.plugins=PlayerVaults marks other
// plugins as enabled, -Dserver.version sets the server's version string.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.entity.Player;

public class Launcher {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("target/server"), System.getProperty("server.version", "Stand-in (MC: 1.16.5)"));
		server.getPluginManager().enabled.addAll(Arrays.asList(System.getProperty("server.plugins", "").split(",")));
		server.getPluginManager().load(new File(args[0]));
		Player player = server.join("Player", Arrays.copyOfRange(args, 1, args.length));
		int seen = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = ""; line != null; line = in.readLine()) {
			if (line.startsWith("/")) {
				server.chat(player, line);
			}
			for (; seen < player.messages.size(); seen++) {
				System.out.println("[to " + player.getName() + "] " + player.messages.get(seen));
			}
		}
	}
}
