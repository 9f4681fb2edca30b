// Stand-in for the Bukkit server API's Event, for running the plug-in without a Minecraft server.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
