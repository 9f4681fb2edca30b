/*
 * Grants soul exp when a player breaks a block. For each configured soul whose action type
 * includes breaking, the handler finds active soul items in the player's inventory whose stored
 * code matches that soul. It then checks the broken block against the soul's BREAKING entries and,
 * for each match, schedules a task 60 ticks later. That task adds the entry's exp, runs the
 * upgrader and calls checker, which converts surplus exp into levels up to 100.
 */
package braneno.vsouls.LevelingTypes;

import de.tr7zw.nbtapi.NBTItem;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

/**
 * Awards soul exp when a player breaks a block that matches a soul's BREAKING list. The awards are
 * applied later, on a task the server runs on its main thread.
 */
public class BreakingType implements Listener {

    /**
     * Plug-in instance that supplies the config and messages and owns every task scheduled here.
     */
    private final vsouls main;

    public BreakingType(vsouls main) {
        this.main = main;
    }

    /**
     * One helper reads and writes the soul tags, both in the handler and later inside the delayed
     * tasks and checker.
     */
    NBTSoul NBTSoul = new NBTSoul();
    /**
     * The server's scheduler runs delayed awards on the main thread, one at a time in the order
     * they were scheduled, and drops those still pending when the plug-in is disabled.
     */
    private final BukkitScheduler scheduler = Bukkit.getScheduler();

    @EventHandler
    public void action(BlockBreakEvent event){
        // The config is read fresh on every event, so a reload through reloadConfigFile applies
        // from the next break.
        FileConfiguration config = this.main.getConfigFile();
        FileConfiguration messages = this.main.getMessages();
        // Both helpers are created per event; each scheduled task captures this upgrader instance.
        SoulUpgrader soulUpgrader = new SoulUpgrader(this.main);
        WGCheck worldGuard = new WGCheck(this.main);
        // The whole inventory is rescanned for every soul, but an item only counts under the soul
        // whose code equals its stored key.
        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)){
            if (config.contains("Config.Souls." + soul + ".actions.type")){
                String types = config.getString("Config.Souls." + soul + ".actions.type");
                // The match is a case-insensitive substring test, so a type value such as
                // "breaking,killing" also qualifies.
                if(types != null && types.toLowerCase().contains("breaking")){
                    // The permission check is done with the player only and repeated for each
                    // qualifying soul.
                    if (worldGuard.isBlockBreakAllow(event.getPlayer())){
                        // Each scheduled task keeps a reference to its ItemStack from this array
                        // and reads and writes that stack's tags when it runs.
                        final ItemStack[] items = event.getPlayer().getInventory().getContents();
                        for (int i = 0; i < items.length; i++){
                            ItemStack item = items[i];
                            if (item != null){
                                NBTItem nbt = new NBTItem(item);
                                String key = NBTSoul.getSoulKey(item, "Soul");
                                // Both a readable soul key and a raw "Soul" tag are required
                                // before the item is treated as a soul.
                                if (key != null && nbt.hasKey("Soul")){
                                    // The level is read now, at event time, and the cap of 100 is
                                    // tested against this value rather than the level when the
                                    // task runs.
                                    int level = NBTSoul.getSoulLevel(item, "Level");
                                    String code = config.getString("Config.Souls." + soul + ".code");
                                    if (key.equals(code)){
                                        String status = NBTSoul.getSoulStatus(item, "Status");
                                        // Only an exact, case-sensitive "Active" status earns exp.
                                        if (status.equals("Active")){
                                            // Entries have the form TYPE;EXP or TYPE:DATA;EXP, for
                                            // example "STONE:1;2.5" gives type STONE, data 1 and
                                            // exp 2.5.
                                            List<String> blocks = config.getStringList("Config.Souls." + soul + ".actions.list-exp.BREAKING");
                                            double levelCost = config.getDouble("Config.Souls." + soul + ".upgrade.level-cost");
                                            for (String block : blocks){
                                                String getType = String.valueOf(event.getBlock().getType());
                                                short getData = event.getBlock().getData();
                                                // Each entry must contain a ';' followed by a
                                                // number, because index 1 and parseDouble are used
                                                // without a check.
                                                String[] blockSeparate = block.split(";", 2);
                                                String getPathBlock = blockSeparate[0];
                                                String[] pathBlockSeparate = getPathBlock.split(":", 2);

                                                String getPathType = pathBlockSeparate[0];
                                                // Any exception here stops the rest of this event's
                                                // processing, including later entries, items and
                                                // souls.
                                                double getPathExp = Double.parseDouble(blockSeparate[1]);
                                                if (pathBlockSeparate.length == 2){
                                                    // The data part is parsed before the ALL test, so
                                                    // even an ALL entry with a data part needs a numeric
                                                    // value there.
                                                    short getPathData = Short.parseShort(pathBlockSeparate[1]);
                                                    // ALL matches every block whatever its type or data.
                                                    if (getPathType.equalsIgnoreCase("ALL")){
                                                        if (level != 100){
                                                            // Each matching entry schedules its own task, so two
                                                            // entries matching one block add exp twice.
                                                            this.scheduler.runTaskLater(this.main, () -> {
                                                                // Exp of the soul
                                                                double exp = NBTSoul.getSoulExp(item, "Exp");
                                                                NBTSoul.setSoulExp(item, "Exp", (exp + getPathExp));
                                                                // Upgrader
                                                                soulUpgrader.upgrade(event.getPlayer());
                                                                // Level check
                                                                checker(messages, event.getPlayer(), item, levelCost, key);
                                                            }, 60L);
                                                        }
                                                        // Skips the specific type and data test for an ALL
                                                        // entry.
                                                        continue;
                                                    }
                                                    // Type and data must both match, for example
                                                    // "WHEAT:7;1" awards 1 exp only when the broken
                                                    // block's data value is 7.
                                                    if (getType.equalsIgnoreCase(getPathType) && getData == getPathData && level != 100){
                                                        this.scheduler.runTaskLater(this.main, () -> {
                                                            // Exp of the soul
                                                            double exp = NBTSoul.getSoulExp(item, "Exp");
                                                            NBTSoul.setSoulExp(item, "Exp", (exp + getPathExp));
                                                            // Upgrader
                                                            soulUpgrader.upgrade(event.getPlayer());
                                                            // Level check
                                                            checker(messages, event.getPlayer(), item, levelCost, key);
                                                        }, 60L);
                                                    }
                                                    // Moves on to the next entry so the data-less branch
                                                    // below is not also tried.
                                                    continue;
                                                }
                                                // Without a data part, any data value of a block of
                                                // that type matches.
                                                if (pathBlockSeparate.length == 1){
                                                    if (getPathType.equalsIgnoreCase("ALL")){
                                                        if (level != 100){
                                                            this.scheduler.runTaskLater(this.main, () -> {
                                                                // Exp of the soul
                                                                double exp = NBTSoul.getSoulExp(item, "Exp");
                                                                NBTSoul.setSoulExp(item, "Exp", (exp + getPathExp));
                                                                // Upgrader
                                                                soulUpgrader.upgrade(event.getPlayer());
                                                                // Level check
                                                                checker(messages, event.getPlayer(), item, levelCost, key);
                                                            }, 60L);
                                                        }
                                                        continue;
                                                    }
                                                    if (getType.equalsIgnoreCase(getPathType) && level != 100){
                                                        this.scheduler.runTaskLater(this.main, () -> {
                                                            // Exp of the soul
                                                            double exp = NBTSoul.getSoulExp(item, "Exp");
                                                            NBTSoul.setSoulExp(item, "Exp", (exp + getPathExp));
                                                            // Upgrader
                                                            soulUpgrader.upgrade(event.getPlayer());
                                                            // Level check
                                                            checker(messages, event.getPlayer(), item, levelCost, key);
                                                        }, 60L);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts stored exp into levels. Example with levelCost 100: exp 650, cost 500 and level 4
     * become level 5 with 150 exp and cost 500. The loop then stops because 150 is not above 500.
     * Exp that exactly equals the cost does not level up.
     */
    public void checker(FileConfiguration messages, Player player, ItemStack item, double levelCost, String key){
        double obtainedExp = NBTSoul.getSoulExp(item, "Exp");
        double obtainedCost = NBTSoul.getSoulCost(item, "Cost");
        int obtainedLevel = NBTSoul.getSoulLevel(item, "Level");
        SoulUpgrader soulUpgrader = new SoulUpgrader(this.main);
        Utilities utilities = new Utilities(this.main);
        // The level <= 99 guard stops the loop once level 100 is reached, however much exp
        // remains.
        while (obtainedExp > obtainedCost && obtainedLevel <= 99){

            int newLevel = obtainedLevel + 1;
            // The stored cost is the new level's, as upgrade() stores it. With levelCost 100,
            // going from 4 to 5 stores 5 × 100 = 500.
            double newCost = newLevel * levelCost;
            // The surplus over the old cost is carried into the new level.
            double newExp = (NBTSoul.getSoulExp(item, "Exp") - obtainedCost);

            NBTSoul.setSoulLevel(item, "Level", newLevel);
            NBTSoul.setSoulCost(item, "Cost", newCost);
            NBTSoul.setSoulExp(item, "Exp", newExp);

            // In the template, %soul% is replaced by the soul's code and %level% by the level just
            // reached.
            String levelup = messages.getString("Messages.soul-levelup");
            player.sendMessage(utilities.hex(levelup.replace("%soul%", key).replace("%level%", String.valueOf(newLevel))));

            soulUpgrader.upgrade(player);
            // Re-read after upgrade() rewrote Cost, so the loop condition uses the stored values.
            obtainedExp = NBTSoul.getSoulExp(item, "Exp");
            obtainedCost = NBTSoul.getSoulCost(item, "Cost");
            obtainedLevel = NBTSoul.getSoulLevel(item, "Level");
        }
        // At the cap the upgrader runs once more, including when the soul was already at 100 and
        // the loop never ran.
        if (obtainedLevel == 100){
            soulUpgrader.upgrade(player);
        }
    }
}
