// Stand-in for the Bukkit server API's Entity, for running the plug-in without a Minecraft server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private final UUID id;
    private final String name;
    private Location location;

    public Entity(EntityType type, UUID id, String name, Location location) {
        this.type = type; this.id = id; this.name = name; this.location = location;
    }
    public EntityType getType() { return type; }
    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    /**
     * Always succeeds and fires no event here, but on a server teleporting can fail.
     */
    public boolean teleport(Location to) { location = to; return true; }
    @Override public String toString() { return getClass().getSimpleName() + "{" + type + ", " + name + "}"; }
}
