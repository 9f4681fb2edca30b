/*
 * Turns three kinds of interaction into soul triggers. Clicking a block gives
 * PLAYER_INTERACT_BLOCK=<action>, right-clicking an entity gives PLAYER_INTERACT_ENTITY=<hand>,
 * and using an item gives ITEM_INTERACT=<action>. interactBlockReward and interactItemReward both
 * listen to PlayerInteractEvent, so one click runs both scans. Each handler takes each configured
 * soul in turn, scans the inventory again and calls Requirements for each Active item whose stored
 * key equals the soul's code. None of the three uses WGCheck.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerInteractReward implements Listener {

    private final vsouls main;
    public PlayerInteractReward(vsouls main) {
        this.main = main;
    }

    @EventHandler
    public void interactBlockReward(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Null when air is clicked, and that null is still passed on as the target.
        Block block = event.getClickedBlock();
        FileConfiguration config = main.getConfigFile();
        // The action name, so RIGHT_CLICK_BLOCK gives the trigger
        // PLAYER_INTERACT_BLOCK=RIGHT_CLICK_BLOCK. Clicks on air and PHYSICAL presses also come
        // through this handler.
        String action = event.getAction().toString();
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
                                    requirements.requirements(event, player, "PLAYER_INTERACT_BLOCK=" + action, soul, level, block);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void interactEntityReward(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        Entity entity = event.getRightClicked();
        FileConfiguration config = main.getConfigFile();
        // The hand slot's name, HAND or OFF_HAND, so a main-hand click gives
        // PLAYER_INTERACT_ENTITY=HAND. Bukkit may fire this event once for each hand, and then the
        // scan runs twice.
        String action = event.getHand().toString();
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
                                    requirements.requirements(event, player, "PLAYER_INTERACT_ENTITY=" + action, soul, level, entity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void interactItemReward(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Null when the hand is empty, and it is passed on as the target anyway.
        ItemStack itemInteract = event.getItem();
        // The same action name as in interactBlockReward, so one right-click on a block gives both
        // PLAYER_INTERACT_BLOCK=RIGHT_CLICK_BLOCK and ITEM_INTERACT=RIGHT_CLICK_BLOCK.
        String action = event.getAction().toString();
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
                                    requirements.requirements(event, player, "ITEM_INTERACT=" + action, soul, level, itemInteract);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
