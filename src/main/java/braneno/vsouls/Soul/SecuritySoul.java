package braneno.vsouls.Soul;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

/**
 * Keeps a soul item from being placed as a block, where a head soul would lose its tags.
 */
public class SecuritySoul implements Listener {

    private final vsouls main;

    public SecuritySoul(vsouls main) {
        this.main = main;
    }

    NBTSoul NBTSoul = new NBTSoul();

    @EventHandler
    public void place(BlockPlaceEvent event) {
        if (NBTSoul.getSoulKey(event.getItemInHand(), "Soul") != null) {
            event.setCancelled(true);
        }
    }
}
