/*
 * Fires the PLAYER_JOIN and PLAYER_LEAVE soul triggers. Each handler scans the player's inventory
 * once for each soul under Config.Souls. Every item whose NBT soul key equals that soul's code and
 * whose status is Active produces one call to Requirements with the trigger name, soul key and
 * item level. These events carry no item, so the string "NULL" fills the item argument.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerJoinLeaveReward implements Listener {

    /**
     * Source of the config file, which each handler fetches afresh.
     */
    private final vsouls main;
    public PlayerJoinLeaveReward(vsouls main) {
        this.main = main;
    }

    /**
     * Because of the nesting, each matching item triggers once per soul whose code it equals. An
     * inventory with no tagged items, or souls with no code configured, produce no call.
     */
    @EventHandler
    public void joinReward (PlayerJoinEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                if(item != null) {
                    NBTItem nbtitem = new NBTItem(item);
                    String soulkey = NBTSoul.getSoulKey(item, "Soul");

                    if (soulkey != null) {
                        if (nbtitem.hasKey("Soul")) {

                            int level = NBTSoul.getSoulLevel(item, "Level");
                            String compare = config.getString("Config.Souls." + soul + ".code");

                            if (soulkey.equals(compare)) {
                                String status = NBTSoul.getSoulStatus(item, "Status");
                                // Relies on Status being set whenever the key matches; the assert
                                // checks it only when assertions are enabled.
                                assert status != null;
                                if (status.equals("Active")) {
                                    Requirements.requirements(event, player, "PLAYER_JOIN", soul, level, "NULL");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan on quit. The inventory is still readable at this point, so the items the player
     * leaves with decide what is triggered.
     */
    @EventHandler
    public void leaveReward (PlayerQuitEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                if(item != null) {
                    NBTItem nbtitem = new NBTItem(item);
                    String soulkey = NBTSoul.getSoulKey(item, "Soul");

                    if (soulkey != null) {
                        if (nbtitem.hasKey("Soul")) {

                            int level = NBTSoul.getSoulLevel(item, "Level");
                            String compare = config.getString("Config.Souls." + soul + ".code");

                            if (soulkey.equals(compare)) {
                                String status = NBTSoul.getSoulStatus(item, "Status");
                                assert status != null;
                                if (status.equals("Active")) {
                                    Requirements.requirements(event, player, "PLAYER_LEAVE", soul, level, "NULL");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
