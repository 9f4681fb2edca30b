/*
 * Turns block breaks into soul triggers. Once WGCheck lets the player break blocks, each
 * configured soul name is taken in turn and the player's whole inventory is scanned for it. Each
 * non-null item whose stored Soul key equals that soul's configured code and whose status is
 * Active makes a call to Requirements. That call carries the BREAKING trigger, the item's level
 * and the broken block. Only the configuration comes from main; the other helpers are built per
 * event or held by the listener.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

public class BreakingReward implements Listener {

    private final vsouls main;
    public BreakingReward(vsouls main) {
        this.main = main;
    }
    /**
     * One NBTSoul is kept by this listener and reused for every event, while Requirements and
     * WGCheck are built anew each time.
     */
    NBTSoul nbtSoul = new NBTSoul();

    @EventHandler
    public void breakingReward(BlockBreakEvent event) {
        FileConfiguration config = main.getConfigFile();
        Requirements requirements = new Requirements(main);
        WGCheck worldGuard = new WGCheck(main);

        // Only breaks where WGCheck.isBlockBreakAllow passes for the player count. Elsewhere no
        // soul is evaluated.
        if (worldGuard.isBlockBreakAllow(event.getPlayer())) {
            Block block = event.getBlock();


            // The direct child keys of Config.Souls (getKeys(false)) are the soul names, and the
            // section has to exist because its result is used without a check. The inventory loop
            // sits inside this one, so two Active items with the same matching code call
            // requirements twice for that soul.
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                ItemStack[] items = event.getPlayer().getInventory().getContents();

                for (int i = 0; i < items.length; i++) {
                    ItemStack item = items[i];
                    if (item != null) {
                        NBTItem nbt = new NBTItem(item);

                        String key = nbtSoul.getSoulKey(item, "Soul");
                        if (key != null) {
                            // The key read through NBTSoul has to be non-null, and the raw tag
                            // check has to pass too, before the level and code are read.
                            if (nbt.hasKey("Soul")) {
                                int level = nbtSoul.getSoulLevel(item, "Level");
                                String code = config.getString("Config.Souls." + soul + ".code");

                                // A soul with no code entry gives null from getString, and
                                // equals(null) is false, so such a soul never matches.
                                if (key.equals(code)) {
                                    String status = nbtSoul.getSoulStatus(item, "Status");

                                    assert status != null;

                                    if (status.equals("Active")) {
                                        requirements.requirements(event, event.getPlayer(), "BREAKING", soul, level, block);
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
