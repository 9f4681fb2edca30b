/*
 * Responds to commands that players send, not to chat text. Every command line goes through
 * PlayerCommandPreprocessEvent before it runs. Each Active soul item that matches a configured
 * soul's code makes a call to Requirements under PLAYER_COMMAND. The whole command line is the
 * target.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerChatReward implements Listener {

    private final vsouls main;
    public PlayerChatReward(vsouls main) {
        this.main = main;
    }

    @EventHandler
    public void commandReward(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // The raw text with its leading slash and any arguments, so typing /home base gives the
        // string /home base.
        String command = event.getMessage();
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
                                    // A command that the server does not know still comes through
                                    // here, because this event fires before the command is looked
                                    // up.
                                    requirements.requirements(event, player, "PLAYER_COMMAND", soul, level, command);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
