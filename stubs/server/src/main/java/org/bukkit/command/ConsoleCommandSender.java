// Stand-in for the Bukkit server API's ConsoleCommandSender, for running the plug-in without a Minecraft server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
