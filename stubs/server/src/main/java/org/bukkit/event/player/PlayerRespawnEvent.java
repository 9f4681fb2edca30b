// Stand-in for the Bukkit server API's PlayerRespawnEvent, for running the plug-in without a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private Location respawn;
    public PlayerRespawnEvent(Player who, Location respawn) { super(who); this.respawn = respawn; }
    public Location getRespawnLocation() { return respawn; }
    public void setRespawnLocation(Location respawn) { this.respawn = respawn; }
}
