/*
 * Turns block placement into soul triggers, using the same scan as the break handler. Once WGCheck
 * lets the player place blocks, each configured soul is taken in turn and the inventory is scanned
 * again for it. Each Active item whose stored key equals that soul's code makes a call to
 * Requirements under BUILDING, with the placed block as target.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

public class BuildingReward implements Listener {

    private final vsouls main;
    public BuildingReward(vsouls main) {
        this.main = main;
    }
    NBTSoul nbtSoul = new NBTSoul();

    @EventHandler
    public void buildingReward(BlockPlaceEvent event) {
        FileConfiguration config = main.getConfigFile();
        WGCheck worldGuard = new WGCheck(main);
        Requirements requirements = new Requirements(main);

        // If WGCheck refuses the placement, the handler does nothing: no soul is checked and no
        // inventory is read.
        if (worldGuard.isBlockPlaceAllow(event.getPlayer())) {
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                ItemStack[] items = event.getPlayer().getInventory().getContents();

                for (int i = 0; i < items.length; i++) {
                    ItemStack item = items[i];
                    if (item != null){
                        NBTItem nbt = new NBTItem(item);

                        String key = nbtSoul.getSoulKey(item, "Soul");
                        if (key != null) {
                            if (nbt.hasKey("Soul")) {
                                int level = nbtSoul.getSoulLevel(item, "Level");
                                // This is fetched again for every item that passes the key checks,
                                // but it is always the one block that was just placed.
                                Block block = event.getBlock();
                                String code = config.getString("Config.Souls." + soul + ".code");

                                if (key.equals(code)) {
                                    String status = nbtSoul.getSoulStatus(item, "Status");

                                    assert status != null;

                                    if (status.equals("Active")) {
                                        // The level passed here is read from this item alone, so
                                        // two matching copies at different levels are judged
                                        // apart.
                                        requirements.requirements(event, event.getPlayer(), "BUILDING", soul, level, block);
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
