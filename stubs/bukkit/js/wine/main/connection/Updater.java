// Small replacement for the file host updater that main names (served by no registry): looks up the project's
// files on the file host's servermods API, and when the newest is newer than the plugin, downloads it into
// the server's update folder. The host is the system property dupeprotect.updater.host.
package bukkit.js.wine.main.connection;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Updater {
	/**
	 * Only DEFAULT here; the library's UpdateType also has NO_VERSION_CHECK and NO_DOWNLOAD.
	 */
	public enum UpdateType { DEFAULT }

	/**
	 * Runs the check and download synchronously in the constructor and never reads type or
	 * announce, whereas the library updater checks on its own thread and uses both.
	 */
	public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
		String host = System.getProperty("dupeprotect.updater.host", "https://servermods.forgesvc.net/servermods");
		String prefix = "[" + plugin.getDescription().getName() + "] ";
		try {
			JsonArray files;
			try (Reader in = new InputStreamReader(open(host + "/files?projectIds=" + projectId), StandardCharsets.UTF_8)) {
				files = new Gson().fromJson(in, JsonArray.class);
			}
			if (files.size() == 0) {
				say(prefix + "The file host lists no files for this plugin.");
				return;
			}
			JsonObject newest = files.get(files.size() - 1).getAsJsonObject();
			String name = newest.get("name").getAsString();
			String latest = name.substring(name.lastIndexOf(' ') + 1).replaceAll("[^0-9.]", "");
			String current = plugin.getDescription().getVersion();
			if (!newer(latest, current)) {
				say(prefix + "You are running the latest version, v" + current + ".");
				return;
			}
			File folder = new File(plugin.getDataFolder().getParentFile(), "update");
			folder.mkdirs();
			try (InputStream in = open(newest.get("downloadUrl").getAsString())) {
				Files.copy(in, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			say(prefix + "Downloaded v" + latest + " into " + folder + ", it is used at the next restart.");
		} catch (Exception e) {
			say(prefix + "Could not check for updates: " + e);
		}
	}

	private static InputStream open(String url) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection.getInputStream();
	}

	private static boolean newer(String latest, String current) {
		String[] l = latest.split("\\."), c = current.split("\\.");
		for (int i = 0; i < Math.max(l.length, c.length); i++) {
			int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static void say(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(message);
	}
}
