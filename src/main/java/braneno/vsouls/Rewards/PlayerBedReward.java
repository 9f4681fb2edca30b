/*
 * Turns getting into and out of a bed into the soul triggers PLAYER_BED_ENTER and
 * PLAYER_BED_LEAVE. Both handlers scan the player's inventory again for each configured soul. They
 * keep the items whose stored key equals that soul's code and whose status is Active, and call
 * Requirements with that item's level. Neither event has a real target, so the text NULL is passed
 * in its place. No WGCheck gate is used.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerBedReward implements Listener {

    private final vsouls main;
    public PlayerBedReward(vsouls main) {
        this.main = main;
    }

    @EventHandler
    public void bedEnterReward(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();
        Requirements requirements = new Requirements(main);
        // This one is built for each event, while the reward listeners above keep theirs as a
        // field.
        NBTSoul nbtSoul = new NBTSoul();

        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            ItemStack[] items = event.getPlayer().getInventory().getContents();

            for (int i = 0; i < items.length; i++) {
                ItemStack item = items[i];
                if (item != null) {
                    NBTItem nbt = new NBTItem(item);

                    String key = nbtSoul.getSoulKey(item, "Soul");
                    if (key != null) {
                        if (nbt.hasKey("Soul")) {
                            int level = nbtSoul.getSoulLevel(item, "Level");
                            String code = config.getString("Config.Souls." + soul + ".code");

                            if (key.equals(code)) {
                                String status = nbtSoul.getSoulStatus(item, "Status");

                                assert status != null;

                                if (status.equals("Active")) {
                                    // The target is the text NULL, not a Java null, so
                                    // Requirements gets an ordinary String here.
                                    requirements.requirements(event, player, "PLAYER_BED_ENTER", soul, level, "NULL");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same scan as bedEnterReward; only the event type and the trigger name differ.
     */
    @EventHandler
    public void bedLeaveReward(PlayerBedLeaveEvent event) {
        Player player = event.getPlayer();
        FileConfiguration config = main.getConfigFile();
        Requirements requirements = new Requirements(main);
        NBTSoul nbtSoul = new NBTSoul();

        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            ItemStack[] items = event.getPlayer().getInventory().getContents();

            for (int i = 0; i < items.length; i++) {
                ItemStack item = items[i];
                if (item != null) {
                    NBTItem nbt = new NBTItem(item);

                    String key = nbtSoul.getSoulKey(item, "Soul");
                    if (key != null) {
                        if (nbt.hasKey("Soul")) {
                            int level = nbtSoul.getSoulLevel(item, "Level");
                            String code = config.getString("Config.Souls." + soul + ".code");

                            if (key.equals(code)) {
                                String status = nbtSoul.getSoulStatus(item, "Status");

                                assert status != null;

                                if (status.equals("Active")) {
                                    // Each matching Active item makes its own call, each with its
                                    // own level.
                                    requirements.requirements(event, player, "PLAYER_BED_LEAVE", soul, level, "NULL");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
