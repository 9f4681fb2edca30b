// Stand-in for the Bukkit server API's CommandExecutor, for running the plug-in without a Minecraft server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
