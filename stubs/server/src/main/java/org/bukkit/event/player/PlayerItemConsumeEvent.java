// Stand-in for the Bukkit server API's PlayerItemConsumeEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.inventory.ItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
    private final ItemStack item;
    public PlayerItemConsumeEvent(Player who, ItemStack item) { super(who); this.item = item; }
    public ItemStack getItem() { return item.clone(); }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
