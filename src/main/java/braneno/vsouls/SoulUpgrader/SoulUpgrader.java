/*
 * Levels up soul items held by players and rebuilds their name and lore from the plugin config. An
 * item counts as a soul when its NBT data has a Soul key, and it is matched to each entry under
 * Config.Souls whose code equals that key, ignoring case. upgradeOnline() walks every online
 * player. It spends stored exp on levels while the exp covers the cost, calls upgrade() after each
 * level, then refreshes every soul item. upgrade() refreshes only souls whose Status is Active: it
 * stores cost as level-cost times level and writes the lore, display name and unbreakable flag
 * back to the slot.
 */
package braneno.vsouls.SoulUpgrader;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.vsouls;

public class SoulUpgrader implements Listener {

    /**
     * Plugin instance that supplies the config file, read afresh on each call, and the messages
     * file used by upgradeOnline().
     */
    private final vsouls main;
    public SoulUpgrader(vsouls main) {
        this.main = main;
    }
    /**
     * The field shares its class's name, and Java prefers a variable over a type here, so calls
     * like NBTSoul.getSoulExp below go through this instance.
     */
    NBTSoul NBTSoul = new NBTSoul();

    /**
     * Re-running it on an unchanged item gives the same result, since cost and text are recomputed
     * from the stored level and exp each time.
     */
    public void upgrade(Player player) {
        FileConfiguration config = main.getConfigFile();

        Utilities utilities = new Utilities(main);

        // Slots are walked by index so that i can reach the same slot through getItem(i) when the
        // meta is written back.
        ItemStack[] items = player.getInventory().getContents();
        for (int i=0; i<items.length; i++) {
            ItemStack item = items[i];

            if (item == null) continue;
            NBTItem nbt = new NBTItem(item);
            if (!(nbt.hasKey("Soul"))) continue;

            String status = NBTSoul.getSoulStatus(item, "Status");
            // Souls whose status is not Active are left alone here, while the second pass of
            // upgradeOnline() refreshes them as well.
            if (!(status.equalsIgnoreCase("Active"))) continue;

            String type = NBTSoul.getSoulKey(item, "Soul");
            // The key list is read again for every item, and false limits it to the direct
            // children of Config.Souls, one per soul entry.
            List<String> souls = new ArrayList<>(config.getConfigurationSection("Config.Souls").getKeys(false));

            for (String soul : souls) {
                String code = config.getString("Config.Souls." + soul + ".code");

                // If several entries share a code, each one rewrites the item in turn and the last
                // write stands.
                if (type.equalsIgnoreCase(code)) {
                    int level = NBTSoul.getSoulLevel(item, "Level");

                    double levelCost = config.getDouble("Config.Souls."+soul+".upgrade.level-cost");
                    // Cost grows linearly with level: a level-cost of 50 at level 4 stores 200,
                    // the exp upgradeOnline() needs before it moves the soul to level 5.
                    double newCost = levelCost * level;

                    NBTSoul.setSoulCost(item, "Cost", newCost);

                    // Level 100 is the ceiling set by the level <= 99 guard in upgradeOnline(),
                    // and maxed souls take their progress text from progress-maxed instead of
                    // progress.
                    if (level == 100) {
                        List<String> pathLore = config.getStringList("Config.Souls." + soul + ".info.lore");
                        List<String> lore = new ArrayList<>();

                        String name = config.getString("Config.Souls." + soul + ".info.name");
                        List<String> progressMaxed = config.getStringList("Config.Souls." + soul + ".upgrade.progress-maxed");

                        // Exp and cost are read back after setSoulCost on the same item, so the
                        // lore shows whatever that call stored.
                        double exp = NBTSoul.getSoulExp(item, "Exp");
                        double cost = NBTSoul.getSoulCost(item, "Cost");

                        ItemMeta meta = Objects.requireNonNull(player.getInventory().getItem(i)).getItemMeta();
                        // Each template line is tested in its raw form but replaced in its
                        // coloured form, and a line holding %level% is emitted once with any
                        // %progress% on it left unfilled.
                        for (int n = 0; n < pathLore.size(); n++) {

                            String loreWC = utilities.hex(pathLore.get(n));

                            if (pathLore.get(n).contains("%level%")) {
                                lore.add(loreWC.replace("%level%", String.valueOf(level)));
                                continue;
                            }
                            // One template line expands into one lore line per progress-maxed
                            // entry, each with %exp% and %cost% filled and any %progress_bar% in
                            // the result drawn from exp and cost.
                            if (pathLore.get(n).contains("%progress%")) {
                                for (String line : progressMaxed) {
                                    String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(cost));

                                    lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, cost)));
                                }
                                continue;
                            }
                            // Lines with neither placeholder are copied with only colour codes
                            // applied.
                            lore.add(loreWC);

                        }
                        meta.setLore(lore);
                        assert name != null;
                        // The name's %level% is filled with the item's level.
                        meta.setDisplayName(utilities.hex(name.replace("%level%", String.valueOf(level))));
                        // Every refreshed soul is made unbreakable, and the flag is hidden from
                        // its tooltip.
                        meta.setUnbreakable(true);
                        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
                        // The meta goes onto the stack returned by getItem(i) rather than onto the
                        // local item variable.
                        Objects.requireNonNull(player.getInventory().getItem(i)).setItemMeta(meta);

                        // Skips the below-cap rendering, which would otherwise overwrite the maxed
                        // lore.
                        continue;
                    }

                    // Below-cap path: the same rendering as above, but fed from the progress
                    // lines.
                    List<String> pathLore = config.getStringList("Config.Souls." + soul + ".info.lore");
                    List<String> lore = new ArrayList<>();
                    String name = config.getString("Config.Souls." + soul + ".info.name");
                    List<String> progress = config.getStringList("Config.Souls." + soul + ".upgrade.progress");
                    ItemMeta meta = Objects.requireNonNull(player.getInventory().getItem(i)).getItemMeta();

                    double exp = NBTSoul.getSoulExp(item, "Exp");
                    double cost = NBTSoul.getSoulCost(item, "Cost");

                    for (int n = 0; n < pathLore.size(); n++) {

                        String loreWC = utilities.hex(pathLore.get(n));

                        if (pathLore.get(n).contains("%level%")) {
                            lore.add(loreWC.replace("%level%", String.valueOf(level)));
                            continue;
                        }
                        if (pathLore.get(n).contains("%progress%")) {
                            for (String line : progress) {
                                String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(cost));

                                lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, cost)));
                            }
                            continue;
                        }
                        lore.add(loreWC);
                    }
                    meta.setLore(lore);
                    assert name != null;
                    meta.setDisplayName(utilities.hex(name.replace("%level%", String.valueOf(level))));
                    meta.setUnbreakable(true);
                    meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
                    Objects.requireNonNull(player.getInventory().getItem(i)).setItemMeta(meta);

                }
            }

        }

    }

    /**
     * Runs a level-up pass and then a display refresh for each online player, reading the config
     * and messages files afresh on each call.
     */
    public void upgradeOnline() {
        FileConfiguration config = main.getConfigFile();
        FileConfiguration messages = main.getMessages();

        Utilities utilities = new Utilities(main);
        // A second instance runs the upgrade() calls and holds the same plugin, so it reads the
        // same config.
        SoulUpgrader soulUpgrader = new SoulUpgrader(main);

        for (Player player : Bukkit.getOnlinePlayers()) {
            ItemStack[] items = player.getInventory().getContents();
            for (int g=0; g<items.length; g++) {
                ItemStack item = items[g];

                if (item == null) continue;
                NBTItem nbt = new NBTItem(item);
                // Unlike upgrade(), this pass has no Active check, so souls of any status can gain
                // levels.
                if (!(nbt.hasKey("Soul"))) continue;

                // These cached values are read again after each level so that the while guard sees
                // the newly stored ones.
                String key = NBTSoul.getSoulKey(item, "Soul");
                double obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                double obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                int obtainedLevel = NBTSoul.getSoulLevel(item, "Level");
                List<String> souls = new ArrayList<>(config.getConfigurationSection("Config.Souls").getKeys(false));

                // Only the entries whose code matches the item's Soul key, ignoring case as
                // upgrade() does, level it up, with their own level-cost.
                for (String soul : souls) {
                    String code = config.getString("Config.Souls." + soul + ".code");
                    // level-cost is read even for entries whose code does not match, and for those
                    // the while guard fails at once.
                    double levelCost = config.getDouble("Config.Souls."+soul+".upgrade.level-cost");

                    // Level up repeatedly while the stored exp covers the cost, up to level 100
                    while (key.equalsIgnoreCase(code) && obtainedExp >= obtainedCost && obtainedLevel <= 99) {

                        int newLevel = obtainedLevel + 1;
                        // The cost of the new level, as the refresh stores it: with levelCost 50
                        // and newLevel 3, this stores 150.
                        double newCost = newLevel * levelCost;

                        // The spent exp is the cost of the level being left: with exp 130, cost
                        // 100 and level-cost 50 at level 2, one step gives level 3, cost 150 and
                        // exp 30, and the loop stops because 30 < 150.
                        double newExp = NBTSoul.getSoulExp(item, "Exp") - obtainedCost;

                        NBTSoul.setSoulLevel(item, "Level", newLevel);
                        NBTSoul.setSoulCost(item, "Cost", newCost);
                        NBTSoul.setSoulExp(item, "Exp", newExp);

                        String levelup = messages.getString("Messages.soul-levelup");
                        // %soul% is filled with the item's raw Soul key rather than the config
                        // entry name.
                        player.sendMessage(utilities.hex(levelup.replace("%soul%", key).replace("%level%", String.valueOf(newLevel))));

                        // This refreshes this player's Active souls after every level, and its own
                        // write of level times level-cost as Cost matches the newCost just stored.
                        soulUpgrader.upgrade(player);

                        obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                        obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                        obtainedLevel = NBTSoul.getSoulLevel(item, "Level");

                    }
                }
            }

            // A second pass repeats the body of upgrade() without the Active check, so souls of
            // every status get their cost and display rebuilt after levelling.
            for (int i=0; i<items.length; i++) {
                ItemStack item = items[i];

                if (item == null) continue;
                NBTItem nbt = new NBTItem(item);
                if (!(nbt.hasKey("Soul"))) continue;

                String type = NBTSoul.getSoulKey(item, "Soul");
                List<String> souls = new ArrayList<>(config.getConfigurationSection("Config.Souls").getKeys(false));

                for (String soul : souls) {
                    String code = config.getString("Config.Souls." + soul + ".code");

                    if (type.equalsIgnoreCase(code)) {
                        int level = NBTSoul.getSoulLevel(item, "Level");

                        double levelCost = config.getDouble("Config.Souls."+soul+".upgrade.level-cost");
                        double newCost = levelCost * level;

                        NBTSoul.setSoulCost(item, "Cost", newCost);

                        // Maxed souls are rendered from progress-maxed, and the continue below
                        // keeps the progress rendering from overwriting them.
                        if (level == 100) {
                            List<String> pathLore = config.getStringList("Config.Souls." + soul + ".info.lore");
                            List<String> lore = new ArrayList<>();

                            String name = config.getString("Config.Souls." + soul + ".info.name");
                            List<String> progressMaxed = config.getStringList("Config.Souls." + soul + ".upgrade.progress-maxed");

                            double exp = NBTSoul.getSoulExp(item, "Exp");
                            double cost = NBTSoul.getSoulCost(item, "Cost");

                            ItemMeta meta = Objects.requireNonNull(player.getInventory().getItem(i)).getItemMeta();
                            for (int n = 0; n < pathLore.size(); n++) {

                                String loreWC = utilities.hex(pathLore.get(n));

                                if (pathLore.get(n).contains("%level%")) {
                                    lore.add(loreWC.replace("%level%", String.valueOf(level)));
                                    continue;
                                }
                                if (pathLore.get(n).contains("%progress%")) {
                                    for (String line : progressMaxed) {
                                        String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(cost));

                                        // As in upgrade(), each progress-maxed entry adds its own
                                        // lore line built from the same template line.
                                        lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, cost)));
                                    }
                                    continue;
                                }
                                lore.add(loreWC);

                            }
                            meta.setLore(lore);
                            assert name != null;
                            meta.setDisplayName(utilities.hex(name.replace("%level%", String.valueOf(level))));
                            meta.setUnbreakable(true);
                            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
                            Objects.requireNonNull(player.getInventory().getItem(i)).setItemMeta(meta);

                            continue;
                        }

                        List<String> pathLore = config.getStringList("Config.Souls." + soul + ".info.lore");
                        List<String> lore = new ArrayList<>();
                        String name = config.getString("Config.Souls." + soul + ".info.name");
                        List<String> progress = config.getStringList("Config.Souls." + soul + ".upgrade.progress");
                        // The meta is taken from the live slot, as in upgrade(), after the cost
                        // for this level has been stored above.
                        ItemMeta meta = Objects.requireNonNull(player.getInventory().getItem(i)).getItemMeta();

                        double exp = NBTSoul.getSoulExp(item, "Exp");
                        double cost = NBTSoul.getSoulCost(item, "Cost");

                        for (int n = 0; n < pathLore.size(); n++) {

                            String loreWC = utilities.hex(pathLore.get(n));

                            if (pathLore.get(n).contains("%level%")) {
                                lore.add(loreWC.replace("%level%", String.valueOf(level)));
                                continue;
                            }
                            if (pathLore.get(n).contains("%progress%")) {
                                for (String line : progress) {
                                    String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(cost));

                                    lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, cost)));
                                }
                                continue;
                            }
                            lore.add(loreWC);
                        }
                        meta.setLore(lore);
                        assert name != null;
                        meta.setDisplayName(utilities.hex(name.replace("%level%", String.valueOf(level))));
                        meta.setUnbreakable(true);
                        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
                        // The rebuilt meta is written to the slot's stack, and the next matching
                        // entry, if any, overwrites it.
                        Objects.requireNonNull(player.getInventory().getItem(i)).setItemMeta(meta);

                    }
                }
            }


        }

    }

}
