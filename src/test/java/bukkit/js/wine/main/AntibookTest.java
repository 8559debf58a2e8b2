/*
 * Checks how the plugin answers a player who holds, edits, picks up, drops or crafts a writable
 * book. Each test fires one event through the server's plugin manager, then reads what the
 * handlers left behind: the event's cancel flag, the last message each player got, Steve's
 * inventory, the ban list and the offense entries saved in offenders.yml. ServerTest starts a new
 * server in a new folder before each test. join then adds an admin with the alert permissions and
 * a Steve carrying one writable book.
 */
package bukkit.js.wine.main;

import static org.bukkit.Material.BOOK;
import static org.bukkit.Material.FEATHER;
import static org.bukkit.Material.INK_SAC;
import static org.bukkit.Material.STONE;
import static org.bukkit.Material.WRITABLE_BOOK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AntibookTest extends ServerTest {
	/**
	 * Refusal Steve sees on each blocked book action; ALERT is what a player holding the admin
	 * permissions sees about him.
	 */
	static final String DISALLOW = "§8[§cDupeProtect§8] §eBooks and quills are disabled on this server!";
	static final String ALERT = "§8[§cDupeProtect§8] §eSteve tried to use a book and quill!";
	Player admin;
	Player steve;

	@BeforeEach
	void join() {
		// Admin gets both admin permissions so the alerts about Steve land in its messages; Steve
		// has none, so no bypass applies to him.
		admin = server.join("Admin", "dupeprotect.antibook.admin", "dupeprotect.admin");
		steve = server.join("Steve");
		// This single book is what the held-item, interact and drop handlers find; tests that fire
		// a second offense put one back first.
		steve.getInventory().items.add(new ItemStack(WRITABLE_BOOK));
	}

	<T> T fire(T event) {
		return server.getPluginManager().callEvent(event);
	}

	/**
	 * Reloads offenders.yml from disk on each call, so it sees what the plugin last saved, and
	 * reads offenders.<Steve's UUID>.<key>; counts are compared as the strings "1" and "2", and
	 * with no entry for Steve the result is null, as the creative-mode test expects.
	 */
	String offenses(String key) {
		return file("offenders.yml").getString("offenders." + steve.getUniqueId() + "." + key);
	}

	@Test
	void editingABookIsCancelled() {
		assertTrue(fire(new PlayerEditBookEvent(steve)).isCancelled());
		assertEquals(DISALLOW, last(steve.messages));
		assertEquals(ALERT, last(admin.messages));
	}

	@Test
	void switchingItemWithABookTakesTheBooksAndCountsAnOffense() {
		// First offense: the event is cancelled, no writable book is left in the inventory and the
		// stored count becomes 1.
		assertTrue(fire(new PlayerItemHeldEvent(steve)).isCancelled());
		assertFalse(steve.getInventory().contains(WRITABLE_BOOK));
		assertEquals(DISALLOW, last(steve.messages));
		assertEquals("1", offenses("offenses"));
		// The first switch took the book, so one is added back for the second offense, which
		// raises the count to 2 and records Steve's name and the kind of offense.
		steve.getInventory().items.add(new ItemStack(WRITABLE_BOOK));
		fire(new PlayerItemHeldEvent(steve));
		assertEquals("2", offenses("offenses"));
		assertEquals("Steve", offenses("name"));
		assertEquals("AntiBook Switch Item", offenses("lastoffense"));
	}

	@Test
	void pickingUpABookAndQuillRemovesItAndCountsAnOffense() {
		// removed is set when the plugin calls remove on the item lying in the world, showing the
		// book on the ground was taken away and not just left there.
		Item item = new Item(new ItemStack(WRITABLE_BOOK));
		assertTrue(fire(new PlayerPickupItemEvent(steve, item)).isCancelled());
		assertTrue(item.removed);
		assertFalse(steve.getInventory().contains(WRITABLE_BOOK));
		assertEquals("1", offenses("offenses"));
		assertEquals("AntiBook Pickup Item", offenses("lastoffense"));
		assertEquals(ALERT, last(admin.messages));
		assertEquals(DISALLOW, last(steve.messages));
	}

	@Test
	void interactingWithABookInTheInventoryClosesIt() {
		// The flag is set first so that its being false afterwards shows the handler closed
		// Steve's inventory.
		steve.inventoryOpen = true;
		fire(new PlayerInteractEvent(steve));
		assertFalse(steve.inventoryOpen);
		assertEquals(DISALLOW, last(steve.messages));
		assertEquals(ALERT, last(admin.messages));
	}

	@Test
	void craftingABookAndQuillGivesNothing() {
		// The grid matches the recipe for WRITABLE_BOOK from book, ink sac and feather; the
		// handler swaps the result for an AIR item, so the asserted type is AIR and not a null
		// result.
		PrepareItemCraftEvent craft = fire(new PrepareItemCraftEvent(steve, WRITABLE_BOOK, BOOK, INK_SAC, FEATHER));
		assertEquals(Material.AIR, craft.getInventory().result.getType());
		assertEquals("§8[§cDupeProtect§8] §eSteve, crafting books and quills is disabled on this server!", last(steve.messages));
		assertEquals("§8[§cDupeProtect§8] §eSteve tried to craft a book and quill!", last(admin.messages));
	}

	@Test
	void droppingABookAndQuillIsCancelled() {
		assertTrue(fire(new PlayerDropItemEvent(steve, new Item(new ItemStack(WRITABLE_BOOK)))).isCancelled());
		assertFalse(steve.getInventory().contains(WRITABLE_BOOK));
		assertEquals(DISALLOW, last(steve.messages));
		assertEquals(ALERT, last(admin.messages));
	}

	@Test
	void adminsAreWarnedOnOldServersOnly() throws Exception {
		assertTrue(admin.messages.isEmpty());
		// restart builds a new server in the same folder with this version string, so the Admin
		// from join is gone and a new one must join to receive the warning; on the 1.16.5 server
		// ServerTest started, no warning was sent.
		restart("git-Spigot-1 (MC: 1.12.2)");
		assertEquals("§8[§eDupeProtect§8] §cWarning: This server version (1.12) is not fully compatible with DupeProtect and some features may not work!",
				last(server.join("Admin", "dupeprotect.admin").messages));
	}

	@Test
	void repeatedOffensesAreKickedThenBannedLongerAndLonger() {
		// before is the number of offenses already stored when this pass fires one, so fourteen
		// offenses are fired and the count ends at 14; Steve is kicked on the passes where before
		// is 5, 7, 9, 10 and 13, that is on his 6th, 8th, 10th, 11th and 14th offense.
		for (int before = 0; before <= 13; before++) {
			// A kicked Steve is off the online list, so he rejoins under the same name; the stored
			// count keeps growing across rejoins, as the final 14 shows.
			if (steve.kickReason != null) {
				steve = server.join("Steve");
			}
			steve.getInventory().items.add(new ItemStack(WRITABLE_BOOK));
			fire(new PlayerItemHeldEvent(steve));
			boolean kicked = before == 5 || before == 7 || before == 9 || before == 10 || before > 12;
			assertEquals(kicked, steve.kickReason != null, "kicked after " + before + " offenses");
			assertEquals(kicked, !server.getOnlinePlayers().contains(steve));
			if (before == 5) {
				// Pass 5 only kicks: nothing is on the ban list yet.
				assertTrue(server.bans.expiries.isEmpty());
				assertEquals("§8[§cDupeProtect§8] §eWarning, Steve was kicked for 5 offenses of duping!", last(admin.messages));
			}
			if (before == 7) {
				// Pass 7 bans with an expiry one hour from now (3,600,000 ms); one minute of slack
				// covers the time between the ban and this line.
				long inAnHour = new Date().getTime() + 60 * 60 * 1000L;
				assertTrue(Math.abs(server.bans.expiries.get("Steve").getTime() - inAnHour) < 60_000);
				assertEquals("§8[§cDupeProtect§8] §eWarning, Steve was banned for 1 hour with 7 offenses of duping!", last(admin.messages));
			}
		}
		// After pass 13 Steve is on the ban list with a null expiry, which BanList stores for a
		// permanent ban.
		assertTrue(server.bans.expiries.containsKey("Steve"));
		assertNull(server.bans.expiries.get("Steve"));
		assertEquals("§8[§cDupeProtect§8] §eWarning, Steve was banned permanently for over 12 offenses of duping!", last(admin.messages));
		assertEquals("14", offenses("offenses"));
	}

	@Test
	void creativeModeCountsNoOffenseAndBypassIsLeftAlone() {
		steve.gameMode = GameMode.CREATIVE;
		// In creative mode the switch is still cancelled, but no offense entry is written, so
		// offenses gives null.
		assertTrue(fire(new PlayerItemHeldEvent(steve)).isCancelled());
		assertNull(offenses("offenses"));

		// With a book added and the bypass permission granted, the held-item, edit, interact and
		// pickup handlers cancel nothing, the inventory stays open and a writable book is still
		// held.
		steve.getInventory().items.add(new ItemStack(WRITABLE_BOOK));
		steve.permissions.add("dupeprotect.antibook.bypass");
		assertFalse(fire(new PlayerItemHeldEvent(steve)).isCancelled());
		assertFalse(fire(new PlayerEditBookEvent(steve)).isCancelled());
		steve.inventoryOpen = true;
		fire(new PlayerInteractEvent(steve));
		assertTrue(steve.inventoryOpen);
		assertFalse(fire(new PlayerPickupItemEvent(steve, new Item(new ItemStack(WRITABLE_BOOK)))).isCancelled());
		assertTrue(steve.getInventory().contains(WRITABLE_BOOK));
	}

	@Test
	void onlyAThreeIngredientBookRecipeIsBlockedAndBypassKeepsIt() {
		int sent = steve.messages.size();
		// With stone as a fifth ingredient the result stays a writable book, and with no recipe
		// matched it stays null; neither sends Steve a message, as the unchanged message count
		// shows.
		assertEquals(WRITABLE_BOOK, fire(new PrepareItemCraftEvent(steve, WRITABLE_BOOK, BOOK, INK_SAC, FEATHER, STONE)).getInventory().result.getType());
		assertNull(fire(new PrepareItemCraftEvent(steve, null, BOOK, INK_SAC, STONE)).getInventory().result);
		assertEquals(sent, steve.messages.size());

		steve.permissions.add("dupeprotect.antibook.bypass");
		// With bypass the three-ingredient recipe keeps its result, and Steve is told he used the
		// permission.
		assertEquals(WRITABLE_BOOK, fire(new PrepareItemCraftEvent(steve, WRITABLE_BOOK, BOOK, INK_SAC, FEATHER)).getInventory().result.getType());
		assertEquals("§8[§cDupeProtect§8] §eSteve, you crafted a book and quill with bypass permission.", last(steve.messages));
	}

	@Test
	void anAdminDroppingABookAndQuillIsOnlyWarned() {
		// The admin's drop goes through, and the admin is only warned.
		assertFalse(fire(new PlayerDropItemEvent(admin, new Item(new ItemStack(WRITABLE_BOOK)))).isCancelled());
		assertEquals("§8[§cDupeProtect§8] §eWarning! you just dropped an item normal players cannot pickup!", last(admin.messages));
	}
}
