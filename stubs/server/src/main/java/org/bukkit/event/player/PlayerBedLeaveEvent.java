// Stand-in for the Bukkit server API's PlayerBedLeaveEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedLeaveEvent extends PlayerEvent implements Cancellable {
    private final Block bed;
    public PlayerBedLeaveEvent(Player who, Block bed) { super(who); this.bed = bed; }
    public Block getBed() { return bed; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
