// Stand-in for the Bukkit server API's PlayerToggleSneakEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {
    private final boolean sneaking;
    public PlayerToggleSneakEvent(Player who, boolean sneaking) { super(who); this.sneaking = sneaking; }
    public boolean isSneaking() { return sneaking; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
