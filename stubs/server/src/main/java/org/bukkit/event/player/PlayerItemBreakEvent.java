// Stand-in for the Bukkit server API's PlayerItemBreakEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.inventory.ItemStack;
import org.bukkit.entity.Player;

public class PlayerItemBreakEvent extends PlayerEvent {
    private final ItemStack broken;
    public PlayerItemBreakEvent(Player who, ItemStack broken) { super(who); this.broken = broken; }
    public ItemStack getBrokenItem() { return broken; }
}
