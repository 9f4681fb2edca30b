// Stand-in for the Bukkit server API's Cancellable, for running the plug-in without a Minecraft server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
