// Stand-in for the Bukkit server API's PlayerFishEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    public enum State { FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE }
    private final Entity caught;
    private final State state;
    /**
     * This stub has no hook or experience to drop, though the server's event also gives them.
     */
    public PlayerFishEvent(Player who, Entity caught, State state) { super(who); this.caught = caught; this.state = state; }
    public Entity getCaught() { return caught; }
    public State getState() { return state; }
    private boolean cancel;
    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
