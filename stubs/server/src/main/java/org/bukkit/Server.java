// Stand-in for the Bukkit server API's Server, for running the plug-in without a Minecraft server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only eleven of the methods of Bukkit's Server interface.
 */
public interface Server {
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    Player getPlayer(String name);
    Player getPlayer(UUID id);
    Player getPlayerExact(String name);
    BukkitScheduler getScheduler();
    Collection<? extends Player> getOnlinePlayers();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    int broadcastMessage(String message);
    PluginCommand getPluginCommand(String name);
    World getWorld(String name);
}
