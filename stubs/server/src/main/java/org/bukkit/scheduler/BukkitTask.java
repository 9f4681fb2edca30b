// Stand-in for the Bukkit server API's BukkitTask, for running the plug-in without a Minecraft server.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
