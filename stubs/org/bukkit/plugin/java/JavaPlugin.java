// Stand-in for Bukkit's JavaPlugin: its data folder, its config.yml (the default one copied from the plugin's
// jar), its commands from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private URLClassLoader loader;
	private FileConfiguration config;

	public final void init(PluginDescriptionFile description, File dataFolder, File file, URLClassLoader loader) {
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void saveDefaultConfig() {
		File target = new File(dataFolder, "config.yml");
		if (!target.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, target.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Loads only the data folder's file; Bukkit also sets the jar's config.yml as
			// defaults, so keys missing from the file read as 0, false or null here instead.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginManager().commands.get(name);
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getFile() {
		return file;
	}
}
