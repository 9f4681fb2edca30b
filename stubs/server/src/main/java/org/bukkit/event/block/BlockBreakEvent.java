// Stand-in for the Bukkit server API's BlockBreakEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    public BlockBreakEvent(Block block, Player player) { this.block = block; this.player = player; }
    public Block getBlock() { return block; }
    public Player getPlayer() { return player; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
