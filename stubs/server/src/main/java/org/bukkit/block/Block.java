// Stand-in for the Bukkit server API's Block, for running the plug-in without a Minecraft server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final Material type;
    private final byte data;
    private final Location location;

    public Block(Material type, byte data, Location location) { this.type = type; this.data = data; this.location = location; }
    public Material getType() { return type; }
    @Deprecated public byte getData() { return data; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    @Override public String toString() { return "Block{" + type + ":" + data + "}"; }
}
