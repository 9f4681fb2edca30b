/*
 * After a player has moved from one world to another, checks every configured soul against the
 * player's Active soul items. Each match makes a call to Requirements under PLAYER_CHANGE_WORLD.
 * The target passed on is the name of the world that was left, not the one entered. So a move from
 * world to world_nether passes world.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerChangeWorldReward implements Listener {

    private final vsouls main;
    public PlayerChangeWorldReward(vsouls main) {
        this.main = main;
    }

    @EventHandler
    public void changeWorldReward(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        // getFrom is the world that was left, because this event fires once the player is already
        // in the new world.
        String world = event.getFrom().getName();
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
                                    // Each matching item makes its own call, with the level read
                                    // from that item.
                                    requirements.requirements(event, player, "PLAYER_CHANGE_WORLD", soul, level, world);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
