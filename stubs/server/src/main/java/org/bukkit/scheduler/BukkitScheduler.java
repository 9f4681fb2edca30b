// Stand-in for the Bukkit server API's BukkitScheduler, for running the plug-in without a Minecraft server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server's main thread after the delay, in ticks of 50 ms. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    /** Cancels every task of the plug-in that has not run yet. */
    void cancelTasks(Plugin plugin);
}
