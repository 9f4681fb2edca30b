// Stand-in for the Bukkit server API's PlayerPickupItemEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
    private final Item item;
    private final int remaining;
    public PlayerPickupItemEvent(Player who, Item item, int remaining) { super(who); this.item = item; this.remaining = remaining; }
    public Item getItem() { return item; }
    public int getRemaining() { return remaining; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
