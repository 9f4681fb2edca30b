// Stand-in for the Bukkit server API's PlayerToggleSprintEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSprintEvent extends PlayerEvent implements Cancellable {
    private final boolean sprinting;
    public PlayerToggleSprintEvent(Player who, boolean sprinting) { super(who); this.sprinting = sprinting; }
    public boolean isSprinting() { return sprinting; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
