/*
 * Turns five item-related player events (consuming, breaking, picking up, dropping and switching
 * the held slot) into soul triggers. Each handler walks every soul under Config.Souls and, for
 * each one, every inventory slot. It looks for items whose NBT soul key equals that soul's
 * configured code and whose status is Active. Each match passes the event, the player, a trigger
 * name, the soul's config key, the item's level and the item involved in the event to
 * Requirements. The handlers share only the plugin reference.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class PlayerItemReward implements Listener {

    /**
     * Plugin instance. Its config file is fetched on every event rather than cached here, so each
     * handler reads whatever getConfigFile returns at that moment.
     */
    private final vsouls main;

    public PlayerItemReward(vsouls main) {
        this.main = main;
    }

    /**
     * Souls form the outer loop and inventory slots the inner one, so Requirements is called once
     * per matching item per soul. With two Active items whose key equals soul A's code and none
     * carrying soul B's code, A is triggered twice and B never.
     */
    @EventHandler
    public void itemConsumeReward (PlayerItemConsumeEvent event) {

        //Variables
        Player player = event.getPlayer();
        // The item being eaten or drunk is passed on as the event item, separately from the soul
        // items that the scan below finds.
        ItemStack itemConsume = event.getItem();
        FileConfiguration config = main.getConfigFile();

        //Classes
        Requirements Requirements = new Requirements(main);
        NBTSoul NBTSoul = new NBTSoul();
        
        // Config.Souls must be a section. getKeys(false) yields only its direct child names, and
        // each name is one soul whose code lives at Config.Souls.<soul>.code.
        for(String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            // getContents reports empty slots as null entries, hence the null check below.
            for (ItemStack item : event.getPlayer().getInventory().getContents()) {
                if(item != null) {
                    NBTItem nbtitem = new NBTItem(item);
                    String soulkey = NBTSoul.getSoulKey(item, "Soul");

                    if (soulkey != null) {
                        // Both a non-null key from NBTSoul and a raw Soul tag on the item are
                        // required before the level and code are read.
                        if (nbtitem.hasKey("Soul")) {

                            // The level is read for every tagged item, even when its key turns out
                            // not to match the current soul.
                            int level = NBTSoul.getSoulLevel(item, "Level");
                            String compare = config.getString("Config.Souls." + soul + ".code");
                            
                            // An item matches this soul only when its key equals the configured
                            // code exactly. A missing code reads as null and never matches, and if
                            // two souls share one code the same item triggers both.
                            if(soulkey.equals(compare)) {
                                String status = NBTSoul.getSoulStatus(item, "Status");
                                // A status is expected on any item whose key matched; the assert
                                // checks this only when the JVM runs with assertions enabled.
                                assert status != null;
                                // Any status other than the exact string Active, including one
                                // that differs only in case, skips the item.
                                if(status.equals("Active")) {
                                    Requirements.requirements(event, player, "ITEM_CONSUME", soul, level, itemConsume);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as the consume handler, under trigger ITEM_BREAK, passing on the item that broke.
     */
    @EventHandler
    public void itemBreakReward (PlayerItemBreakEvent event) {

        //Variables
        Player player = event.getPlayer();
        ItemStack itemBroken = event.getBrokenItem();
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
                                    Requirements.requirements(event, player, "ITEM_BREAK", soul, level, itemBroken);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan under trigger ITEM_PICKUP. The event fires before the picked-up stack enters the
     * inventory, so that stack is not among the scanned contents and is only passed along as the
     * event item.
     */
    @EventHandler
    public void itemPickupReward (PlayerPickupItemEvent event) {

        //Variables
        Player player = event.getPlayer();
        ItemStack itemPicked = event.getItem().getItemStack();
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
                                    Requirements.requirements(event, player, "ITEM_PICKUP", soul, level, itemPicked);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan under trigger ITEM_DROP, passing on the stack carried by the dropped item entity.
     */
    @EventHandler
    public void itemDropReward (PlayerDropItemEvent event) {

        //Variables
        Player player = event.getPlayer();
        ItemStack itemDropped = event.getItemDrop().getItemStack();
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
                                    Requirements.requirements(event, player, "ITEM_DROP", soul, level, itemDropped);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan under trigger ITEM_HELD.
     */
    @EventHandler
    public void itemHeldReward (PlayerItemHeldEvent event) {

        //Variables
        Player player = event.getPlayer();
        // The event fires before the selection changes, so the item is read by the new slot index.
        // It may be null when that slot is empty, and it is passed on unchanged.
        ItemStack itemNewSlot = event.getPlayer().getInventory().getItem(event.getNewSlot());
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
                                    Requirements.requirements(event, player, "ITEM_HELD", soul, level, itemNewSlot);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
