/*
 * Switches a held soul between Active and Inactive on a main-hand right click, in the air or on a
 * block. It tells the player which way it went, using the messages file, and then runs
 * SoulUpgrader over the player so that the refresh sees the new status.
 */
package braneno.vsouls.Soul;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.vsouls;

/**
 * A right click with a soul in the main hand switches it between Active and Inactive.
 */
public class StatusSoul implements Listener {

    private final vsouls main;

    public StatusSoul(vsouls main) {
        this.main = main;
    }

    NBTSoul NBTSoul = new NBTSoul();

    @EventHandler
    public void status(PlayerInteractEvent event) {
        // The event fires once for each hand, so only the main hand's one switches the soul.
        if (event.getHand() != EquipmentSlot.HAND) return;
        // Left clicks and physical actions leave the soul alone.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        // Items without a Soul tag, empty hands included, are ignored.
        if (NBTSoul.getSoulKey(item, "Soul") == null) return;

        FileConfiguration messages = main.getMessages();
        Utilities utilities = new Utilities(main);
        // Any status other than Active, including the Inactive of a new soul, becomes Active.
        if (NBTSoul.getSoulStatus(item, "Status").equals("Active")) {
            NBTSoul.setSoulStatus(item, "Status", "Inactive");
            player.sendMessage(utilities.hex(messages.getString("Messages.soul-deactivated")));
        } else {
            NBTSoul.setSoulStatus(item, "Status", "Active");
            player.sendMessage(utilities.hex(messages.getString("Messages.soul-activated")));
        }
        // This runs after the tag change so the upgrade reads the new status.
        new SoulUpgrader(main).upgrade(player);
    }
}
