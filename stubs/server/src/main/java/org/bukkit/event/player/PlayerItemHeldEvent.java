// Stand-in for the Bukkit server API's PlayerItemHeldEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private final int previous, current;
    public PlayerItemHeldEvent(Player who, int previous, int current) { super(who); this.previous = previous; this.current = current; }
    public int getPreviousSlot() { return previous; }
    public int getNewSlot() { return current; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
