/*
 * Drives /vsouls end to end on the shared test server from ServerTest: console commands go through
 * run and player actions through act. Each test then reads back printed lines, item tags or the
 * plug-in's files. Each test uses its own player names so they don't collide on the one server.
 * Assertions look for the expected text inside everything printed rather than matching it exactly.
 * Delayed exp awards are waited for with waitForAwards before tags are read.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    /**
     * This is the test server's data folder, where the plug-in writes config.yml and messages.yml.
     */
    static final Path DATA = Path.of("target", "test-server", "plugins", "VSouls");

    /** Everything printed since the given index, including lines of the delayed tasks. */
    static String since(int from) {
        // The sublist is copied at once, because a subList view throws
        // ConcurrentModificationException once its backing list grows while it is read.
        return String.join("\n", new ArrayList<>(printed.subList(from, printed.size())));
    }

    static ItemStack slot(String player, int slot) {
        return Bukkit.getPlayer(player).getInventory().getItem(slot);
    }

    /** What a command answered, among whatever else the shared server printed meanwhile. */
    static void says(String expected, String out) {
        // The failure message is built only when the check fails, and shows the whole output.
        assertTrue(out.contains(expected), () -> "expected <" + expected + "> in:\n" + out);
    }

    static List<String> tab(String line) {
        // Completes as the console; the line keeps its trailing space, so "vsouls " asks for the
        // first argument.
        return server.tabComplete(server.getConsoleSender(), line);
    }

    @Test
    void disableAndEnableWriteTheFilesAndRegisterEverythingAgain() throws Exception {
        PluginManager pm = server.getPluginManager();
        Plugin plugin = pm.getPlugin("VSouls");
        Path config = DATA.resolve("config.yml"), messages = DATA.resolve("messages.yml");
        // The config is saved first so the finally block can restore it if the test stops before
        // enable writes it again.
        String savedConfig = Files.readString(config);
        try {
            // This start index into printed limits the search to lines from the disable onward.
            int from = printed.size();
            pm.disablePlugin(plugin);
            assertTrue(since(from).contains("[V-Souls] Has been disabled. Version: 1.0.0"));
            Files.delete(config);
            Files.delete(messages);

            from = printed.size();
            // Enable must write both deleted files again from the jar and register the command,
            // the listeners and the placeholder expansion once more.
            pm.enablePlugin(plugin);
            assertTrue(since(from).contains("[V-Souls] Has been enabled. Version: 1.0.0\n[V-Souls] Created by ExampleAuthor"));
            YamlConfiguration jar = YamlConfiguration.loadConfiguration(new InputStreamReader(
                    getClass().getResourceAsStream("/messages.yml"), StandardCharsets.UTF_8));
            YamlConfiguration written = YamlConfiguration.loadConfiguration(messages.toFile());
            // The written messages file must hold the same keys as the jar's copy, nested ones
            // included.
            assertEquals(jar.getKeys(true), written.getKeys(true));
            assertEquals(jar.getString("Messages.no-permission"), written.getString("Messages.no-permission"));
            assertEquals("warrior", YamlConfiguration.loadConfiguration(config.toFile()).getString("Config.Souls.Warrior.code"));

            assertTrue(run("vsouls").contains("* /vsouls give <soul> <player>"));
            from = printed.size();
            ItemStack soul = joinWithSoul("CmdEnable", "Warrior", true);
            // An Active status right after joining shows the status listener is registered again.
            assertEquals("Active", tags(soul).getString("Status"));
            // listeners registered once again, not twice
            assertEquals(1, since(from).split("Soul activated", -1).length - 1);
            // The placeholder expansion answers yes for this player's active soul after the
            // re-enable.
            assertTrue(run("papi parse CmdEnable %vsouls_has_active_soul%").lines().anyMatch("yes"::equals));
        } finally {
            if (!Files.exists(config)) Files.writeString(config, savedConfig);
            pm.enablePlugin(plugin); // no-op unless a failure left it disabled
        }
    }

    @Test
    void helpGoesToConsoleAndToPlayersWithVsoulsHelpOnly() {
        assertTrue(run("vsouls").contains("* /vsouls addexp <exp> <player>\n"));
        run("join CmdHelpNo");
        // A player without vsouls.help gets the no-permission reply and no usage lines at all.
        String denied = run("act CmdHelpNo /vsouls");
        says("[CmdHelpNo] [V-Souls] You do not have permission.", denied);
        assertFalse(denied.contains("/vsouls"), denied);
        run("join CmdHelpYes");
        run("perm CmdHelpYes vsouls.help");
        assertTrue(run("act CmdHelpYes /vsouls").contains("[CmdHelpYes] * /vsouls check"));
    }

    @Test
    void reloadRereadsFilesAndRefreshesOnlineSouls() throws Exception {
        joinWithSoul("CmdReload", "Warrior", true);
        run("join CmdReloadGuest");
        Path config = DATA.resolve("config.yml"), messages = DATA.resolve("messages.yml");
        String oldConfig = Files.readString(config), oldMessages = Files.readString(messages);
        try {
            // The files are edited on disk, and reload must read them again and rename the soul
            // already in slot 0.
            Files.writeString(config, oldConfig.replace("&cWarrior Soul", "&cReborn Soul"));
            Files.writeString(messages, oldMessages.replace("You do not have permission.", "Keep out."));
            says("[V-Souls] Reloaded", run("vsouls reload"));
            // The guest has no permissions, so the changed no-permission message proves
            // messages.yml was read again.
            says("[CmdReloadGuest] [V-Souls] Keep out.", run("act CmdReloadGuest /vsouls"));
            assertEquals("Reborn Soul [1]", ChatColor.stripColor(slot("CmdReload", 0).getItemMeta().getDisplayName()));
        } finally {
            // Restoring both files and reloading leaves the shared server as the other tests
            // expect it.
            Files.writeString(config, oldConfig);
            Files.writeString(messages, oldMessages);
            run("vsouls reload");
        }
    }

    @Test
    void giveLandsAnItemSoulWhateverTheCaseOfItsName() {
        run("join CmdGive op");
        // The soul name is typed in lower case, yet it resolves to Warrior.
        String out = run("vsouls give warrior CmdGive");
        assertTrue(out.contains("[CmdGive] [V-Souls] You received the soul Warrior."));
        assertTrue(out.contains("[V-Souls] Gave the soul Warrior to CmdGive."));
        ItemStack soul = slot("CmdGive", 0);
        assertEquals(Material.NETHER_STAR, soul.getType());
        assertEquals("warrior", tags(soul).getString("Soul"));
        assertEquals(1, tags(soul).getInteger("Level"));
        assertEquals(50.0, tags(soul).getDouble("Cost"));
        // the player branch gives too
        assertTrue(run("act CmdGive /vsouls give Miner CmdGive").contains("[CmdGive] [V-Souls] Gave the soul Miner to CmdGive."));
        assertEquals("miner", tags(slot("CmdGive", 1)).getString("Soul"));
    }

    @Test
    void errorAnswersForUnknownSoulOfflinePlayerFullInventoryNoActiveSoulAndNoPermission() {
        run("join CmdErr");
        says("[V-Souls] That soul does not exist.", run("vsouls give Ghost CmdErr"));
        // A player who never joined counts as not online.
        says("[V-Souls] That player is not online.", run("vsouls give Warrior CmdNobody"));
        run("join CmdFull");
        // Slots 0 to 35 are the 36 storage slots, so filling them leaves give no room.
        for (int i = 0; i < 36; i++) run("act CmdFull put " + i + " STONE");
        says("[V-Souls] The inventory has no free slot.", run("vsouls give Warrior CmdFull"));

        // The given soul starts Inactive, so the exp and level commands find no active soul.
        run("vsouls give Warrior CmdErr"); // inactive: no active soul
        for (String cmd : List.of("addexp 5", "setexp 5", "addlevel 2", "setlevel 2")) {
            says("[V-Souls] That player has no active soul.", run("vsouls " + cmd + " CmdErr"));
        }
        for (String cmd : List.of("reload", "give Warrior CmdErr", "setlevelhand 5", "list", "check", "use nbtapi")) {
            says("[CmdErr] [V-Souls] You do not have permission.", run("act CmdErr /vsouls " + cmd));
        }
        // None of the refused commands, give included, put an item in slot 1.
        assertEquals(null, slot("CmdErr", 1));
        ItemStack target = joinWithSoul("CmdErrTarget", "Warrior", true);
        for (String cmd : List.of("addexp 5", "setexp 5", "addlevel 2", "setlevel 2")) {
            // A player without permission gets no reply naming the target, and the target keeps
            // level 1 and 0 exp.
            assertFalse(run("act CmdErr /vsouls " + cmd + " CmdErrTarget").contains("CmdErrTarget"), cmd);
        }
        assertEquals(1, tags(target).getInteger("Level"));
        assertEquals(0.0, tags(target).getDouble("Exp"));
    }

    @Test
    void invalidExpAndLevelAreAnsweredAndChangeNothing() {
        ItemStack soul = joinWithSoul("CmdBad", "Warrior", true);
        String exp = "[V-Souls] Invalid exp.", level = "[V-Souls] Invalid level.";
        // assertAll runs every check and reports each failure, so one bad answer doesn't hide the
        // rest.
        assertAll(
                () -> says(exp, run("vsouls addexp 0 CmdBad")),
                () -> says(exp, run("vsouls addexp -5 CmdBad")),
                () -> says(exp, run("vsouls setexp -1 CmdBad")),
                () -> says(level, run("vsouls addlevel 0 CmdBad")),
                () -> says(level, run("vsouls setlevel 101 CmdBad")),
                () -> says("[CmdBad] " + level, run("act CmdBad /vsouls setlevelhand 101")),
                () -> assertEquals(1, tags(soul).getInteger("Level")),
                () -> assertEquals(0.0, tags(soul).getDouble("Exp")));
    }

    @Test
    void addexpAddsAfterThreeSecondsAndLevelsUpWhileExpExceedsCost() throws Exception {
        ItemStack soul = joinWithSoul("CmdAddExp", "Warrior", true);
        String out = run("vsouls addexp 50 CmdAddExp");
        assertTrue(out.contains("[CmdAddExp] [V-Souls] Your soul received 50 exp."));
        assertTrue(out.contains("[V-Souls] Added 50 exp to the soul of CmdAddExp."));
        // Right after the command the exp is unchanged, because it is added three seconds later by
        // a scheduled task.
        assertEquals(0.0, tags(soul).getDouble("Exp"));
        waitForAwards();
        assertEquals(50.0, tags(soul).getDouble("Exp")); // equal to the cost 50: no level yet
        assertEquals(1, tags(soul).getInteger("Level"));

        int from = printed.size();
        // 50 + 150 = 200 exp: level 1 costs 50 and leaves 150, level 2 costs 100 and leaves 50,
        // which is below level 3's cost of 150.
        run("vsouls addexp 150 CmdAddExp");
        waitForAwards();
        assertEquals(3, tags(soul).getInteger("Level")); // 200 - 50 - 100
        assertEquals(50.0, tags(soul).getDouble("Exp"));
        assertEquals(150.0, tags(soul).getDouble("Cost"));
        assertTrue(since(from).contains("[CmdAddExp] [V-Souls] Your soul warrior reached level 2!\n"));
        assertTrue(since(from).contains("[CmdAddExp] [V-Souls] Your soul warrior reached level 3!"));
        // Level-up messages must come from the main server thread, where the scheduled task runs.
        assertEquals("Server thread", threadOf("[CmdAddExp] [V-Souls] Your soul warrior reached level 2!"));
    }

    @Test
    void addexpAndSetexpPassAnInactiveSoulWithoutAnsweringNoActiveSoul() throws Exception {
        // Miner sits inactive in slot 0; the Warrior given into slot 1 is held and right clicked,
        // which makes it the only active soul.
        ItemStack miner = joinWithSoul("CmdFirst", "Miner", false);
        run("vsouls give Warrior CmdFirst");
        run("act CmdFirst hold 1");
        run("act CmdFirst interact RIGHT_CLICK_AIR");
        String out = run("vsouls setexp 10 CmdFirst") + run("vsouls addexp 20 CmdFirst");
        waitForAwards();
        // setexp 10 followed by addexp 20 gives 30 on Warrior, while the inactive Miner ahead of
        // it keeps 0.
        assertEquals(30.0, tags(slot("CmdFirst", 1)).getDouble("Exp"));
        assertEquals(0.0, tags(miner).getDouble("Exp"));
        assertFalse(out.contains("no active soul"), out);
    }

    @Test
    void setexpReplacesExpAtOnceAndLevelsUpLater() throws Exception {
        ItemStack soul = joinWithSoul("CmdSetExp", "Warrior", true);
        run("vsouls setexp 30 CmdSetExp");
        // 120 replaces the 30 set just before rather than being added to it.
        String out = run("vsouls setexp 120 CmdSetExp");
        assertTrue(out.contains("[CmdSetExp] [V-Souls] Your soul exp was set to 120."));
        assertTrue(out.contains("[V-Souls] Set the soul exp of CmdSetExp to 120."));
        assertEquals(120.0, tags(soul).getDouble("Exp"));
        waitForAwards();
        // 120 exp pays level 1's cost of 50 and leaves 70, below level 2's cost of 100, so the
        // level stops at 2.
        assertEquals(2, tags(soul).getInteger("Level"));
        assertEquals(70.0, tags(soul).getDouble("Exp"));
    }

    @Test
    void addlevelAddsLevelsUpTo100ThenAnswersMaxed() {
        ItemStack soul = joinWithSoul("CmdAddLevel", "Warrior", true);
        String out = run("vsouls addlevel 3 CmdAddLevel");
        assertTrue(out.contains("[CmdAddLevel] [V-Souls] Your soul received 3 levels."));
        assertTrue(out.contains("[V-Souls] Added 3 levels to the soul of CmdAddLevel."));
        assertEquals(4, tags(soul).getInteger("Level"));
        // From level 4, adding 100 ends at exactly 100, and the next addlevel is answered as
        // maxed.
        run("vsouls addlevel 100 CmdAddLevel");
        assertEquals(100, tags(soul).getInteger("Level"));
        says("[V-Souls] That soul is already at the maximum level.", run("vsouls addlevel 1 CmdAddLevel"));
    }

    @Test
    void setlevelReplacesTheLevel() {
        ItemStack soul = joinWithSoul("CmdSetLevel", "Warrior", true);
        run("vsouls setlevel 7 CmdSetLevel");
        String out = run("vsouls setlevel 3 CmdSetLevel");
        assertTrue(out.contains("[CmdSetLevel] [V-Souls] Your soul level was set to 3."));
        assertTrue(out.contains("[V-Souls] Set the soul level of CmdSetLevel to 3."));
        assertEquals(3, tags(soul).getInteger("Level"));
    }

    @Test
    void setlevelhandRewritesTheHeldSoulAndSpendsSurplusExp() {
        ItemStack soul = joinWithSoul("CmdHand", "Warrior", true);
        says("[CmdHand] [V-Souls] The soul in your hand is now level 5.", run("act CmdHand /vsouls setlevelhand 5"));
        assertEquals(5, tags(soul).getInteger("Level"));
        // Warrior's cost here grows by 50 per level: 50 at level 1, 150 at 3 and 250 at 5.
        assertEquals(250.0, tags(soul).getDouble("Cost"));
        assertEquals("Warrior Soul [5]", ChatColor.stripColor(soul.getItemMeta().getDisplayName()));
        assertTrue(ChatColor.stripColor(soul.getItemMeta().getLore().toString()).contains("Level: 5,"));
        // At 0 exp the last lore line ends with a bar of fifty | characters.
        assertTrue(ChatColor.stripColor(soul.getItemMeta().getLore().toString()).contains(", " + "|".repeat(50) + "]"));

        // 300 exp against level 5's cost of 250 means setting level 5 again levels up to 6 at once
        // and leaves 50 exp.
        run("vsouls setexp 300 CmdHand");
        assertTrue(run("act CmdHand /vsouls setlevelhand 5").contains("[CmdHand] [V-Souls] Your soul warrior reached level 6!"));
        assertEquals(6, tags(soul).getInteger("Level"));
        assertEquals(50.0, tags(soul).getDouble("Exp"));

        // Slot 1 now holds plain stone, so the held item has no Soul tag.
        run("act CmdHand put 1 STONE");
        run("act CmdHand hold 1");
        says("[CmdHand] [V-Souls] That item is not a soul.", run("act CmdHand /vsouls setlevelhand 5"));
    }

    @Test
    void listNamesEverySoulWithItsCode() {
        run("join CmdList op");
        String out = run("act CmdList /vsouls list");
        // Miner and Warrior come first and Tester follows, each with its code after it.
        assertTrue(out.contains("[CmdList] Souls:\n[CmdList] Miner (Code: miner), Warrior (Code: warrior), "), out);
        assertTrue(out.contains("Tester (Code: tester)"), out);
    }

    @Test
    void checkShowsTheHeldSoulsTags() {
        ItemStack soul = joinWithSoul("CmdCheck", "Warrior", false);
        // The counter is read from the item rather than written into the expected text.
        int counter = tags(soul).getInteger("Counter");
        String out = run("act CmdCheck /vsouls check");
        assertTrue(out.contains("[CmdCheck] Soul: warrior (#" + counter + ")\n[CmdCheck] Level: 1\n[CmdCheck] Exp: 0.0\n"
                + "[CmdCheck] Cost: 50.0\n[CmdCheck] Status: Inactive"), out);
        // Slot 1 is empty, so check answers that the held item is not a soul.
        run("act CmdCheck hold 1");
        says("[CmdCheck] [V-Souls] That item is not a soul.", run("act CmdCheck /vsouls check"));
    }

    @Test
    void useAdvisesOnWorldGuardAndNbtapi() {
        assertTrue(run("vsouls use nbtapi").contains("You already have NBTAPI on your server."));
        Plugin nbtapi = server.getPluginManager().getPlugin("NBTAPI");
        // NBTAPI is disabled only for this check and enabled again in finally, so the other tests
        // keep it.
        server.getPluginManager().disablePlugin(nbtapi);
        try {
            assertTrue(run("vsouls use nbtapi").contains("You don't have NBTAPI on your server."));
        } finally {
            server.getPluginManager().enablePlugin(nbtapi);
        }
        assertTrue(run("vsouls use worldguard").contains("You already have the plugins installed on the server."));
        run("join CmdUse op");
        // A player running use worldguard also sees the expansion line.
        assertTrue(run("act CmdUse /vsouls use worldguard").contains("[CmdUse] WorldGuard expansion: Installed"));
    }

    @Test
    void tabCompletesSubcommandsSoulNamesAndPlayers() {
        run("join CmdTabPlayer");
        // The first argument completes to every subcommand, in its declared order.
        assertEquals(List.of("reload", "give", "addexp", "setexp", "addlevel", "setlevel", "setlevelhand", "list", "check", "use"),
                tab("vsouls "));
        // Completion is by prefix, so setl matches setlevel and setlevelhand only.
        assertEquals(List.of("setlevel", "setlevelhand"), tab("vsouls setl"));
        assertTrue(tab("vsouls give ").containsAll(List.of("Miner", "Warrior", "Tester")));
        assertEquals(List.of("Warrior"), tab("vsouls give wa"));
        // Player names match regardless of case, so cmdtab finds CmdTabPlayer as addlevel's third
        // argument.
        assertEquals(List.of("CmdTabPlayer"), tab("vsouls addlevel 2 cmdtab"));
        assertEquals(List.of("nbtapi"), tab("vsouls use n"));
    }
}
