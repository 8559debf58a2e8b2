package bukkit.js.wine.main;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a fresh folder and enables the plugin as plugin.yml says. */
abstract class ServerTest {
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception {
		restart("Stand-in (MC: 1.16.5)");
	}

	/**
	 * Reuses the same folder, so config.yml and offenders.yml survive a restart.
	 */
	void restart(String version) throws Exception {
		server = new Server(folder, version);
		plugin = server.getPluginManager().load(new File("target/classes"));
	}

	/** Sets a config.yml key as an admin would, and restarts the server to read it. */
	void configure(String key, Object value) throws Exception {
		plugin.getConfig().set(key, value);
		plugin.saveConfig();
		restart(server.version);
	}

	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
	}

	/**
	 * Throws when nothing was sent.
	 */
	static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}
}
