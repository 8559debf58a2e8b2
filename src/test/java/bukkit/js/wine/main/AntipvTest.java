/*
 * Checks that the plugin cancels a /pv command typed by a player standing on a carpet or a lily
 * pad. Before each test PlayerVaults is marked as an enabled plugin, then an admin with the toggle
 * permission and a plain Steve join. The second test lets the command through in turn by a stone
 * block, a bypass permission, no vault plugin listed, and the admin's /antipv toggle.
 */
package bukkit.js.wine.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AntipvTest extends ServerTest {
	Player admin;
	Player steve;

	@BeforeEach
	void join() {
		// Marking PlayerVaults enabled is what makes the feature apply; the second test shows the
		// command passes with no vault plugin listed.
		server.getPluginManager().enabled.add("PlayerVaults");
		admin = server.join("Admin", "dupeprotect.admin", "dupeprotect.antipv.toggle");
		steve = server.join("Steve");
	}

	@Test
	void pvOnACarpetOrALilyPadIsCancelled() {
		for (Material block : new Material[] { Material.WHITE_CARPET, Material.LILY_PAD }) {
			server.setBlock(steve.getLocation(), block);
			assertTrue(server.chat(steve, "/pv").isCancelled());
			// Upper case and an argument are caught as well.
			assertTrue(server.chat(steve, "/PV 2").isCancelled());
			assertEquals("§8[§cDupeProtect§8] §eSteve, you cannot open a vault while standing on " + block + "!", last(steve.messages));
			assertEquals("§8[§cDupeProtect§8] §eSteve tried to open a vault while standing on " + block + "!", last(admin.messages));
		}
	}

	@Test
	void pvGoesThroughOnStoneWithoutPlayerVaultsWhenOffOrWithBypass() {
		server.setBlock(steve.getLocation(), Material.STONE);
		assertFalse(server.chat(steve, "/pv").isCancelled());

		server.setBlock(steve.getLocation(), Material.WHITE_CARPET);
		steve.permissions.add("dupeprotect.antipv.bypass");
		assertFalse(server.chat(steve, "/pv").isCancelled());
		steve.permissions.clear();

		// With no plugin listed the command passes; the name PlayerVaultsX turns the check back
		// on.
		server.getPluginManager().enabled.clear();
		assertFalse(server.chat(steve, "/pv").isCancelled());
		server.getPluginManager().enabled.add("PlayerVaultsX");
		assertTrue(server.chat(steve, "/pv").isCancelled());

		// The admin's /antipv switches the feature off for Steve too.
		server.chat(admin, "/antipv");
		assertFalse(server.chat(steve, "/pv").isCancelled());
	}
}
