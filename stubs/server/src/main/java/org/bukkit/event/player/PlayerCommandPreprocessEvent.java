// Stand-in for the Bukkit server API's PlayerCommandPreprocessEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private String message;
    public PlayerCommandPreprocessEvent(Player who, String message) { super(who); this.message = message; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
