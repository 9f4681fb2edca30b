// Stand-in for the Bukkit server API's PlayerEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected final Player player;
    public PlayerEvent(Player who) { player = who; }
    public final Player getPlayer() { return player; }
}
