// Stand-in for the Bukkit server API's PlayerToggleFlightEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {
    private final boolean flying;
    public PlayerToggleFlightEvent(Player who, boolean flying) { super(who); this.flying = flying; }
    public boolean isFlying() { return flying; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
