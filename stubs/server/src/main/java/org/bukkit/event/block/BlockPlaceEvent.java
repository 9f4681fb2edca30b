// Stand-in for the Bukkit server API's BlockPlaceEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block placed;
    private final ItemStack itemInHand;
    private final Player player;
    /**
     * This constructor takes no block placed against, hand or build flag, though the server's
     * event also carries them.
     */
    public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) { this.placed = placed; this.itemInHand = itemInHand; this.player = player; }
    public Block getBlock() { return placed; }
    public Block getBlockPlaced() { return placed; }
    public ItemStack getItemInHand() { return itemInHand; }
    public Player getPlayer() { return player; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
