/*
 * Fires the PLAYER_RESPAWN soul trigger. On respawn it scans the player's inventory for each soul
 * under Config.Souls and calls Requirements once for every item whose soul key matches the
 * configured code and whose status is Active. Each call passes the item's level, with the string
 * "NULL" in place of an item.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerRespawnReward implements Listener {

    private final vsouls main;

    public PlayerRespawnReward (vsouls main) {
        this.main = main;
    }

    @EventHandler
    public void respawnReward (PlayerRespawnEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            // The contents are those held at respawn, after death, so only items the player still
            // carries can trigger.
            for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                if(item != null) {
                    NBTItem nbtitem = new NBTItem(item);
                    String soulkey = NBTSoul.getSoulKey(item, "Soul");

                    if (soulkey != null) {
                        if (nbtitem.hasKey("Soul")) {

                            int level = NBTSoul.getSoulLevel(item, "Level");
                            String compare = config.getString("Config.Souls." + soul + ".code");

                            // A soul with no code configured reads as null and never equals a key.
                            if (soulkey.equals(compare)) {
                                String status = NBTSoul.getSoulStatus(item, "Status");
                                assert status != null;
                                if (status.equals("Active")) {
                                    Requirements.requirements(event, player, "PLAYER_RESPAWN", soul, level, "NULL");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
