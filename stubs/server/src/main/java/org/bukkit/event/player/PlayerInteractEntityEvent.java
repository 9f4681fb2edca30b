// Stand-in for the Bukkit server API's PlayerInteractEntityEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity clicked;
    private final EquipmentSlot hand;
    /**
     * Bukkit also has a two-argument constructor that sets the hand to HAND; this stub has only
     * this one, so callers must pass the hand.
     */
    public PlayerInteractEntityEvent(Player who, Entity clicked, EquipmentSlot hand) { super(who); this.clicked = clicked; this.hand = hand; }
    public Entity getRightClicked() { return clicked; }
    public EquipmentSlot getHand() { return hand; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
