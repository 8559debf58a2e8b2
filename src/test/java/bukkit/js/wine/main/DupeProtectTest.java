/*
 * Checks the plugin's start-up and commands: the default config.yml and load message, the
 * permission refusals, the /antibook and /antipv switches in config.yml, the version /dupeprotect
 * shows, and the updater run at start when autoupdaterenabled is set. The updater test serves the
 * file host's listing and the download from a local HTTP server. It points the updater there
 * through a system property and restarts the server to run each check.
 */
package bukkit.js.wine.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class DupeProtectTest extends ServerTest {
	static final String NO_PERMISSION = "§8[§cDupeProtect§8] §eYou do not have permission!";

	@Test
	void enableWritesTheDefaultConfigAndRegistersTheCommands() {
		// config.yml is read back from disk, so these are the defaults the plugin wrote when it
		// was enabled.
		assertTrue(file("config.yml").getBoolean("antibookenabled"));
		assertFalse(file("config.yml").getBoolean("autoupdaterenabled"));
		assertEquals("§a[DupeProtect] Plugin Loaded Successfully!", last(server.getConsoleSender().messages));
		Player player = server.join("Steve");
		// Steve holds no permission, so each of the three commands answers with the same refusal.
		for (String command : new String[] { "/antibook", "/antipv", "/dupeprotect" }) {
			server.chat(player, command);
			assertEquals(NO_PERMISSION, last(player.messages));
		}
	}

	@Test
	void antibookTogglesTheSwitchInConfigForPlayersOnly() {
		// Each /antibook flips antibookenabled and saves it, first to false, then back to true.
		Player player = server.join("Steve", "dupeprotect.antibook.toggle");
		server.chat(player, "/antibook");
		assertEquals("§8[§cAntiBook§8] §eThis feature has now been disabled, type /antibook to enable it", last(player.messages));
		assertFalse(file("config.yml").getBoolean("antibookenabled"));
		server.chat(player, "/antibook");
		assertTrue(file("config.yml").getBoolean("antibookenabled"));

		// From the console the command is refused and the switch stays as it was.
		server.dispatch(server.getConsoleSender(), "antibook");
		assertEquals("§8[§eDupeProtect§8] §cOnly players can activate this command!", last(server.getConsoleSender().messages));
		assertTrue(file("config.yml").getBoolean("antibookenabled"));
	}

	@Test
	void antipvNeedsPlayerVaultsAndSwitchesTheFeatureOff() {
		Player player = server.join("Steve", "dupeprotect.antipv.toggle");
		// With no vault plugin enabled the toggle refuses and antipvenabled keeps its default
		// true.
		server.chat(player, "/antipv");
		assertEquals("§8[§cAntiPV§8] §eThe PlayerVaults plugin was not found, so this feature is disabled.", last(player.messages));
		assertTrue(file("config.yml").getBoolean("antipvenabled"));

		// Once PlayerVaultsX is enabled the first /antipv saves false; a second one then reports
		// the feature disabled instead of switching it back on.
		server.getPluginManager().enabled.add("PlayerVaultsX");
		server.chat(player, "/antipv");
		assertFalse(file("config.yml").getBoolean("antipvenabled"));
		server.chat(player, "/antipv");
		assertEquals("§8[§cAntiPV§8] §eThis feature is currently disabled, enable it from config.", last(player.messages));
	}

	@Test
	void dupeprotectShowsTheVersion() {
		Player player = server.join("Steve", "dupeprotect.command.dp");
		server.chat(player, "/dupeprotect");
		assertEquals("§8[§cDupeProtect§8] §eYou are currently running version v1.16.9 by §7pluginauthor", last(player.messages));
	}

	@Test
	void autoUpdaterDownloadsOnlyANewerFileAndSurvivesADeadHost() throws Exception {
		// A one-element array lets the handler below read a version the test changes later, since
		// a lambda can only capture effectively final locals.
		String[] newest = { "1.17.0" };
		// Port 0 lets the system pick a free port, which the next line reads back.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String address = "http://127.0.0.1:" + host.getAddress().getPort();
		// Only the query for project 321917 gets a listing, with the newest entry last because the
		// updater takes the last one; any other query gets an empty array.
		host.createContext("/servermods/files", exchange -> respond(exchange,
				"projectIds=321917".equals(exchange.getRequestURI().getQuery())
						? "[{\"name\":\"DupeProtect v1.16.0\",\"downloadUrl\":\"" + address + "/old.jar\"},"
								+ "{\"name\":\"DupeProtect v" + newest[0] + "\",\"downloadUrl\":\"" + address + "/new.jar\"}]"
						: "[]"));
		host.createContext("/new.jar", exchange -> respond(exchange, "new"));
		host.start();
		// The updater reads its host from this property, so it calls the local server instead of
		// the public one.
		System.setProperty("dupeprotect.updater.host", address + "/servermods");
		// The updater writes into the update folder beside the data folder, under the plugin
		// file's name, which here is classes from target/classes.
		File update = new File(folder, "plugins/update/classes");
		try {
			// The listed 1.16.9 equals the plugin's version, so newer is false and nothing is
			// downloaded; configure restarts the server with the updater on.
			newest[0] = "1.16.9";
			configure("autoupdaterenabled", true);
			assertFalse(update.exists());

			// 1.17.0 against 1.16.9: the first parts are equal and 17 beats 16, so the new.jar
			// body is downloaded.
			newest[0] = "1.17.0";
			restart(server.version);
			assertEquals("new", new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8));

			// With the host down the connection fails, the updater's catch reports it as the
			// console's first message, and the plugin still finishes loading.
			host.stop(0);
			restart(server.version);
			List<String> console = server.getConsoleSender().messages;
			assertTrue(console.get(0).startsWith("[DupeProtect] Could not check for updates"));
			assertEquals("§a[DupeProtect] Plugin Loaded Successfully!", last(console));
		} finally {
			host.stop(0);
			System.clearProperty("dupeprotect.updater.host");
		}
	}

	/**
	 * Sends status 200 with the exact body length, writes the UTF-8 bytes and closes the exchange,
	 * which ends the response.
	 */
	static void respond(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
