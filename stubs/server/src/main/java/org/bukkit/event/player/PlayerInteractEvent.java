// Stand-in for the Bukkit server API's PlayerInteractEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private final EquipmentSlot hand;
    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clicked, EquipmentSlot hand) {
        super(who); this.action = action; this.item = item; this.clicked = clicked; this.hand = hand;
    }
    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clicked; }
    public EquipmentSlot getHand() { return hand; }
    /**
     * This is a plain flag here, but on a server cancelling denies both block and item use.
     */
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
