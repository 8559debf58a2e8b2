/*
 * Blocks writable books on a Bukkit server by reacting to book edits, hotbar slot changes, item
 * pickup, interaction, crafting and dropping, and keeps a per-player offense count in
 * offenders.yml inside the plugin data folder. Each handler reads on/off switches and message
 * texts from the plugin configuration through a static reference that the constructor sets.
 * Handlers skip players holding the bypass permission; the drop handler instead exempts holders of
 * the admin permission. Notices go to online holders of the admin permission and to the offending
 * player. The slot-change and pickup handlers share one punishment ladder, driven by the stored
 * count: a kick at 5, timed name bans at 7, 9 and 10, and a permanent ban above 12.
 */
package bukkit.js.wine.main.listeners;

import bukkit.js.wine.main.main;
import bukkit.js.wine.main.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered listener; every handler depends on the plugin reference being set, so an instance
 * must be built through the constructor before any event arrives.
 */
public class antibookListener implements Listener{

    /**
     * Static, so all instances share one plugin reference, and the last constructed instance
     * decides which plugin's config and data folder are used.
     */
    private static main plugin;


    /**
     * Stores the plugin and registers this object with the plugin manager, so creating the
     * instance is enough to start receiving events.
     */
    public antibookListener(main plugin) {
        antibookListener.plugin = plugin;
        // Registration happens after the static field is assigned, so no handler can run while the
        // plugin reference is still null.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Cancels every book edit by a player without the bypass permission while the antibook switch
     * is on; unlike the slot-change and pickup handlers, it neither counts offenses nor punishes.
     */
    @EventHandler
    public void onEditBook(PlayerEditBookEvent e){
        // With antibookenabled false, the edit proceeds untouched and no messages are sent.
        if(plugin.getConfig().getBoolean("antibookenabled")) {
            Player p = e.getPlayer();
            if (!p.hasPermission("dupeprotect.antibook.bypass")) {
                // Cancelling discards the edited pages, so the book keeps the content it had
                // before the edit.
                e.setCancelled(true);
                if (plugin.getConfig().getBoolean("admin_message_antibook")) {
                    for (Player ap : plugin.getServer().getOnlinePlayers()) {
                        if (ap.hasPermission("dupeprotect.antibook.admin")) {
                            // The admin_message text has each "<player>" token replaced with the
                            // editor's name, for example "<player> tried to edit" becomes "Steve
                            // tried to edit", and is then passed through Utils.chat.
                            ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message").replace("<player>", p.getName())));
                        }
                    }
                }
                // Tells the player that the action was refused, using the configured
                // disallow_message, only when antibook_enable_messages is true.
                if (plugin.getConfig().getBoolean("antibook_enable_messages")) {
                    p.sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message")));
                }
            }
        }

    }

    /**
     * On join, sends holders of dupeprotect.admin a compatibility warning when the server version
     * string contains one of several older release numbers; other players get nothing.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        if(p.hasPermission("dupeprotect.admin")) {
            // The branches test substrings in the order 1.8, 1.9, 1.10, 1.7, 1.11, 1.12, 1.13, and
            // only the first match sends a message. A 1.13 match and a version matching none of
            // these are silent.
            if (Bukkit.getVersion().contains("1.8")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.8) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.9")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.9) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.10")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.10) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.7")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.7) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.11")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.11) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.12")) {
                p.sendMessage(Utils.chat("&8[&eDupeProtect&8] &cWarning: This server version (1.12) is not fully compatible with DupeProtect and some features may not work!"));
            } else if (Bukkit.getVersion().contains("1.13")) {
                //Nothing
            }
        }

    }

    /**
     * Runs on every hotbar slot change. If the player's inventory holds a legacy book and quill
     * anywhere, not only in the chosen slot, it cancels the change, removes those books, applies
     * punishments based on the stored offense count, and then records one more offense.
     */
    @EventHandler
    public void onHeldBook(PlayerItemHeldEvent e) {
        if (plugin.getConfig().getBoolean("antibookenabled")) {
            // offenders.yml is loaded again on every slot change, so edits made to the file while
            // the server runs are picked up at the next event.
            File offendersFile = new File(plugin.getDataFolder(), "offenders.yml");
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(offendersFile);
            // The three expiry dates are computed on every call, even when no ban follows:
            // 3,600,000 ms, 86,400,000 ms and 604,800,000 ms ahead of now.
            Date ban1 = new Date(System.currentTimeMillis() + (60 * 60 * 1000L)); // one hour from the current system time
            Date ban2 = new Date(System.currentTimeMillis() + (1440 * 60 * 1000L)); // one day from the current system time
            Date ban3 = new Date(System.currentTimeMillis() + (7 * 1440 * 60 * 1000L)); // one week from the current system time

            Player p = e.getPlayer();
            // Returning here also skips the save at the end of the method, so slot changes by
            // bypass holders never touch offenders.yml.
            if (p.hasPermission("dupeprotect.antibook.bypass")) {
                return;
            } else if (e.getPlayer().getInventory().contains(Material.LEGACY_BOOK_AND_QUILL)) {
                // Cancelling keeps the player on their previous hotbar slot.
                e.setCancelled(true);
                if (plugin.getConfig().getBoolean("admin_message_antibook")) {
                    for (Player ap : plugin.getServer().getOnlinePlayers()) {
                        if (ap.hasPermission("dupeprotect.antibook.admin")) {
                            // Admins hear about a threshold only when punishments are on, and the
                            // thresholds match the ones that trigger the kick and bans below, so
                            // each notice accompanies the matching action.
                            if (plugin.getConfig().getBoolean("punishments")) {
                                // For a player with no record, getInt returns 0, so no threshold
                                // matches on a first offense. The count read here is the one
                                // stored before this event's increment.
                                if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 5) {
                                    ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was kicked for 5 offenses of duping!"));
                                }
                                if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 7) {
                                    ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 1 hour with 7 offenses of duping!"));
                                }
                                if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 9) {
                                    ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 24 hours with 7 offenses of duping!"));
                                }
                                if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 10) {
                                    ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 1 week with 10 offenses of duping!"));
                                }
                                // Counts of 11 and 12 trigger no notice and no action; any stored
                                // count above 12 triggers the permanent ban each time the player
                                // is caught.
                                if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") > 12) {
                                    ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned permanently for over 12 offenses of duping!"));
                                }
                            }
                        }
                    }
                }
                if (plugin.getConfig().getBoolean("antibook_enable_messages")) {
                    p.sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message")));
                }
                // Removes every stack of the legacy material from the inventory, not only the held
                // one.
                e.getPlayer().getInventory().remove(Material.LEGACY_BOOK_AND_QUILL);
                // Punishment reads the pre-increment count. Example: a stored 6 gets no action and
                // becomes 7, so the next offense sees 7 and brings the one-hour ban.
                if (plugin.getConfig().getBoolean("punishments")) {
                    // Count 5 is a kick only; the message shows the count and the stored
                    // lastoffense label.
                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 5) {
                        e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been kicked for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou will be banned at 7 offenses.\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                    }
                    // Kicks first, then adds a name ban that expires at ban1, one hour from now.
                    // The reason text names the duration shown on the ban screen.
                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 7) {
                        e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 1 hour for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                        // The ban is keyed by the current player name in the NAME ban list, with a
                        // null source; the reason string gets the same Utils.chat treatment as the
                        // kick message.
                        Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a1 Hour\n\n"), ban1, null);
                    }
                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 9) {
                        e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 24 hours for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                        Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a24 Hours\n\n"), ban2, null);
                    }
                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 10) {
                        e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 1 week for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                        Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a1 Week\n\n"), ban3, null);
                    }
                    // A null expiry passed to addBan makes the ban permanent.
                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") > 12) {
                        e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned permanently for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                        // Both timed and permanent bans are written after kickPlayer, but within
                        // the same handler call, so the code that follows still reads the same
                        // in-memory configuration.
                        Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &aPermanent\n\n"), null, null);
                    }
                }
                // Creative-mode players have their book removed and can be punished, but their
                // offense count is not increased.
                if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                    // getString returns null only when the key is absent. A missing key starts the
                    // count at 1; otherwise the stored number is incremented.
                    if (configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == null) {
                        configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses", 1);
                        configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense", "AntiBook Switch Item");
                    } else {
                        // The player name is written only from the second offense on, so a
                        // first-time record holds just the count and lastoffense.
                        configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses", configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + 1);
                        configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".name", e.getPlayer().getName());
                        configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense", "AntiBook Switch Item");
                    }
                }
            }
            // Runs on every slot change by a non-bypass player while antibook is enabled, even
            // when no book was found. An I/O failure is only printed, and that event's counter
            // update is lost.
            try {
                configuration.save(new File(plugin.getDataFolder(), "offenders.yml"));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
        /**
         * Cancels the pickup of any item entity whose name equals "Book and Quill", deletes that
         * entity, and strips both book materials from the inventory. It then punishes based on the
         * stored count and, when punishments are on, records one more offense.
         */
        @EventHandler
        public void onPickup(PlayerPickupItemEvent e){
            Player p = e.getPlayer();
            // The offenders file and ban dates are prepared before the enabled check, so they are
            // built even when the feature is off.
            File offendersFile = new File(plugin.getDataFolder(), "offenders.yml");
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(offendersFile);
            Date ban1 = new Date(System.currentTimeMillis() + (60 * 60 * 1000L )); // one hour from the current system time
            Date ban2 = new Date(System.currentTimeMillis() + (1440 * 60 * 1000L )); // one day from the current system time
            Date ban3 = new Date(System.currentTimeMillis() + (7 * 1440 * 60 * 1000L )); // one week from the current system time
            // When antibookenabled is false, the method ends here without saving.
            if(plugin.getConfig().getBoolean("antibookenabled")) {
                if (p.hasPermission("dupeprotect.antibook.bypass")) {
                    return;
                }else if(e.getItem().getName().equals("Book and Quill")) {
                    e.setCancelled(true);
                    // Removing the entity deletes the dropped item from the world, so no other
                    // player can pick it up later.
                    e.getItem().remove();
                    // Both the legacy and the current writable book materials are removed,
                    // covering servers that use either type.
                    e.getPlayer().getInventory().remove(Material.LEGACY_BOOK_AND_QUILL);
                    e.getPlayer().getInventory().remove(Material.WRITABLE_BOOK);
                    if(plugin.getConfig().getBoolean("punishments")) {
                        // Punishment comes before the admin notices here, the reverse of the
                        // slot-change handler, but both read the same pre-increment count.
                        if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 5) {
                            e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been kicked for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou will be banned at 7 offenses.\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                        }
                        if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 7) {
                            e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 1 hour for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                            Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a1 Hour\n\n"), ban1, null);
                        }
                        if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 9) {
                            e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 24 hours for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                            Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a24 Hours\n\n"), ban2, null);
                        }
                        if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 10) {
                            e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned for 1 week for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                            Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &a1 Week\n\n"), ban3, null);
                        }
                        if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") > 12) {
                            e.getPlayer().kickPlayer(Utils.chat("&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\nYou have been banned permanently for repeated dupe exploitation\n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense")));
                            Bukkit.getBanList(BanList.Type.NAME).addBan(e.getPlayer().getName(), Utils.chat("\n&8[&cDupeProtect&8] \n\n&eYou have been banned for " + configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + " offenses of duping found! \n\n\n\n§7Last Offense: &a" + configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense") + "\n&7Ban Duration: &aPermanent\n\n"), null, null);
                        }
                    }
                    // Each admin gets any threshold notice first, then the general admin_message,
                    // which is sent whether or not punishments are on.
                    if(plugin.getConfig().getBoolean("admin_message_antibook")) {
                        for (Player ap : plugin.getServer().getOnlinePlayers()) {
                            if (ap.hasPermission("dupeprotect.antibook.admin")) {
                                if(plugin.getConfig().getBoolean("punishments")) {
                                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 5) {
                                        ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was kicked for 5 offenses of duping!"));
                                    }
                                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 7) {
                                        ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 1 hour with 7 offenses of duping!"));
                                    }
                                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 9) {
                                        ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 24 hours with 7 offenses of duping!"));
                                    }
                                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == 10) {
                                        ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned for 1 week with 10 offenses of duping!"));
                                    }
                                    if (configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") > 12) {
                                        ap.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning, " + e.getPlayer().getName() + " was banned permanently for over 12 offenses of duping!"));
                                    }
                                }
                                // Uses the picker's name for the "<player>" token, as the edit and
                                // drop handlers do with their own player.
                                ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message").replace("<player>", p.getName())));
                            }
                        }
                    }
                    // Unlike the slot-change handler, the count here grows only when punishments
                    // are enabled, and game mode is not considered.
                    if(plugin.getConfig().getBoolean("punishments")) {
                        // Starts at 1 when the key is absent. Example: stored 4 becomes 5, so the
                        // next caught pickup brings the kick.
                        if (configuration.getString("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") == null) {
                            configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses", 1);
                            configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense", "AntiBook Pickup Item");
                        } else {
                            configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses", configuration.getInt("offenders." + e.getPlayer().getUniqueId().toString() + ".offenses") + 1);
                            configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".name", e.getPlayer().getName());
                            configuration.set("offenders." + e.getPlayer().getUniqueId().toString() + ".lastoffense", "AntiBook Pickup Item");
                        }
                    }
                    // Saved only inside the book branch, so ordinary pickups never write
                    // offenders.yml. A failed write is printed and the increment is lost.
                    try {
                        configuration.save(new File(plugin.getDataFolder(), "offenders.yml"));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    // The player message is sent last, after any kick, using the configured
                    // disallow_message when antibook_enable_messages is true.
                    if (plugin.getConfig().getBoolean("antibook_enable_messages")) {
                        p.sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message")));
                    }
                }
            }
        }

        /**
         * On any interaction by a non-bypass player whose inventory holds a legacy book, sends the
         * configured notices and closes whatever inventory view the player has open. It removes
         * nothing and records no offense.
         */
        @EventHandler
        public void onInteract(PlayerInteractEvent e) {
            if (plugin.getConfig().getBoolean("antibookenabled")) {
                if(!e.getPlayer().hasPermission("dupeprotect.antibook.bypass")) {
                    // The test covers the whole inventory, so the interaction need not involve the
                    // book itself.
                    if (e.getPlayer().getInventory().contains(Material.LEGACY_BOOK_AND_QUILL)) {
                        if (plugin.getConfig().getBoolean("admin_message_antibook")) {
                            for (Player ap : plugin.getServer().getOnlinePlayers()) {
                                if (ap.hasPermission("dupeprotect.antibook.admin")) {
                                    ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message").replace("<player>", e.getPlayer().getName())));
                                }
                            }
                        }
                        if (plugin.getConfig().getBoolean("antibook_enable_messages")) {
                            e.getPlayer().sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message")));
                        }
                        // Called every time such a player interacts, so while the book stays in
                        // the inventory, each interaction closes the open view again.
                        e.getPlayer().closeInventory();
                    }
                }
            }
        }

        /**
         * Clears the crafting result when the matched recipe would produce a writable book and the
         * grid holds exactly three non-empty slots. Bypass holders are told they bypassed the
         * block and keep the result.
         */
        @EventHandler
        public void craftItem(PrepareItemCraftEvent e) {
            // The matrix can contain null or AIR entries for empty slots, and both are filtered
            // out before counting.
            ItemStack[] slots = e.getInventory().getMatrix();
            List<ItemStack> items = new ArrayList<ItemStack>();
            for (ItemStack slot : slots) {
                if (slot != null) {
                    if (slot.getType() != Material.AIR) {
                        items.add(slot);
                    }
                }
            }

            // Grids with any count other than three filled slots are left alone. Example: book,
            // ink sac and feather give 3 and continue, while a fourth item gives 4 and returns.
            if (items.size() != 3) {
                return;
            }

            // No recipe matches the current grid
            if (e.getRecipe() == null) {
                return;
            }

            // Only the result type of the matched recipe is checked, not which items were used.
            if (e.getRecipe().getResult().getType().equals(Material.WRITABLE_BOOK)) {
                // Bypass is judged on the view's player, and the message sent to that player comes
                // from admin_message_crafting_bypass.
                if (e.getView().getPlayer().hasPermission("dupeprotect.antibook.bypass")) {
                    e.getView().getPlayer().sendMessage(Utils.chat(plugin.getConfig().getString("admin_message_crafting_bypass").replace("<player>", e.getView().getPlayer().getName())));
                    return;
                }
                // Repeats the block and messages for each player viewing the grid. Setting the
                // result to AIR more than once leaves the same empty result.
                for (HumanEntity he : e.getViewers()) {
                    if (he instanceof Player) {
                        if (plugin.getConfig().getBoolean("antibookenabled")) {
                            // The antibookenabled switch is checked inside the loop, after the
                            // bypass message, so bypass holders get their message even when the
                            // feature is off.
                            e.getInventory().setResult(new ItemStack(Material.AIR));
                            // The player and admin crafting messages each need their own switch,
                            // and admin messages also need admin_message_antibook; all of them put
                            // the view player's name in place of "<player>".
                            if (plugin.getConfig().getBoolean("enableplayercraftingmessages"))
                                he.sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message_craft").replace("<player>", e.getView().getPlayer().getName())));
                            if (plugin.getConfig().getBoolean("admin_message_antibook")) {
                                for (Player ap : plugin.getServer().getOnlinePlayers()) {
                                    if (ap.hasPermission("dupeprotect.antibook.admin")) {
                                        if (plugin.getConfig().getBoolean("enableadmincraftingmessages"))
                                            ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message_crafting").replace("<player>", e.getView().getPlayer().getName())));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Cancels drops of an item named "Book and Quill" by players without the admin permission
         * and removes both book materials from their inventory; admins may drop it and only get a
         * warning.
         */
        @EventHandler
        public void onDrop(PlayerDropItemEvent e) {
            Player p = e.getPlayer();
            // Matches on the dropped entity's display name, the same test the pickup handler uses,
            // and this check runs even when antibookenabled is false.
            if(e.getItemDrop().getName().equals("Book and Quill")) {
                // Here the admin permission, not bypass, is what lets the drop go through. That
                // item is then caught by the pickup handler for any non-bypass player who tries to
                // collect it.
                if(p.hasPermission("dupeprotect.antibook.admin")) {
                    p.sendMessage(Utils.chat("&8[&cDupeProtect&8] &eWarning! you just dropped an item normal players cannot pickup!"));
                } else {
                    // Cancelling returns the stack to the inventory before the removals below, so
                    // the book is deleted instead of landing on the ground.
                    e.setCancelled(true);
                    e.getPlayer().getInventory().remove(Material.LEGACY_BOOK_AND_QUILL);
                    e.getPlayer().getInventory().remove(Material.WRITABLE_BOOK);
                    if (plugin.getConfig().getBoolean("admin_message_antibook")) {
                        for (Player ap : plugin.getServer().getOnlinePlayers()) {
                            if (ap.hasPermission("dupeprotect.antibook.admin")) {
                                ap.sendMessage(Utils.chat(plugin.getConfig().getString("admin_message").replace("<player>", p.getName())));
                            }
                        }
                    }
                    if (plugin.getConfig().getBoolean("antibook_enable_messages")) {
                        p.sendMessage(Utils.chat(plugin.getConfig().getString("disallow_message")));
                    }
                }
            }
    }
}
