// Stand-in for the Bukkit server API's World, for running the plug-in without a Minecraft server.
package org.bukkit;

public class World {
    private final String name;
    public World(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return "World{name=" + name + "}"; }
}
