/*
 * Fires the PLAYER_FLY, PLAYER_SNEAK and PLAYER_SPRINT soul triggers when the player turns flight,
 * sneaking or sprinting on. Each handler first checks the player's current state and then runs the
 * shared scan over every soul under Config.Souls and every inventory item. Each item whose NBT
 * soul key equals the soul's code and whose status is Active yields one Requirements call with the
 * trigger name, soul key and level. No item is involved, so the string "NULL" fills the item
 * argument.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerToggleReward implements Listener {

    /**
     * Provides the config file, which is read again on each event.
     */
    private final vsouls main;

    public PlayerToggleReward(vsouls main) {
        this.main = main;
    }

    /**
     * Turning flight off reaches this handler too but is dropped by the state check below, so one
     * on-and-off cycle triggers only once.
     */
    @EventHandler
    public void flightReward (PlayerToggleFlightEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        // The state is read before the toggle applies, so this only fires when flight starts
        if(!player.isFlying()) {
            // Souls are the outer loop and items the inner one: two Active items carrying soul A's
            // code give two PLAYER_FLY calls for A.
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                    if (item != null) {
                        NBTItem nbtitem = new NBTItem(item);
                        String soulkey = NBTSoul.getSoulKey(item, "Soul");

                        if (soulkey != null) {
                            if (nbtitem.hasKey("Soul")) {

                                int level = NBTSoul.getSoulLevel(item, "Level");
                                String compare = config.getString("Config.Souls." + soul + ".code");

                                if (soulkey.equals(compare)) {
                                    String status = NBTSoul.getSoulStatus(item, "Status");
                                    // Status is assumed present once the key matched; the assert
                                    // checks this only when assertions are enabled.
                                    assert status != null;
                                    if (status.equals("Active")) {
                                        Requirements.requirements(event, player, "PLAYER_FLY", soul, level, "NULL");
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
     * Releasing sneak raises the same event but fails the check below, so pressing and releasing
     * the key triggers once.
     */
    @EventHandler
    public void sneakReward (PlayerToggleSneakEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        // Only fires when sneaking starts
        if(!player.isSneaking()) {
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                    if (item != null) {
                        NBTItem nbtitem = new NBTItem(item);
                        String soulkey = NBTSoul.getSoulKey(item, "Soul");

                        if (soulkey != null) {
                            if (nbtitem.hasKey("Soul")) {

                                // The level comes from each item, so two matching items with
                                // different levels each pass their own value.
                                int level = NBTSoul.getSoulLevel(item, "Level");
                                String compare = config.getString("Config.Souls." + soul + ".code");

                                if (soulkey.equals(compare)) {
                                    String status = NBTSoul.getSoulStatus(item, "Status");
                                    assert status != null;
                                    if (status.equals("Active")) {
                                        Requirements.requirements(event, player, "PLAYER_SNEAK", soul, level, "NULL");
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
     * Stopping a sprint also raises this event, and the state check below filters it out.
     */
    @EventHandler
    public void sprintReward (PlayerToggleSprintEvent event) {

        //Variables
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();

        // Only fires when sprinting starts
        if(!player.isSprinting()) {
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                    if (item != null) {
                        NBTItem nbtitem = new NBTItem(item);
                        String soulkey = NBTSoul.getSoulKey(item, "Soul");

                        if (soulkey != null) {
                            if (nbtitem.hasKey("Soul")) {

                                int level = NBTSoul.getSoulLevel(item, "Level");
                                String compare = config.getString("Config.Souls." + soul + ".code");

                                // The key must equal the code exactly; a soul with no code
                                // configured never matches.
                                if (soulkey.equals(compare)) {
                                    String status = NBTSoul.getSoulStatus(item, "Status");
                                    assert status != null;
                                    if (status.equals("Active")) {
                                        Requirements.requirements(event, player, "PLAYER_SPRINT", soul, level, "NULL");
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
