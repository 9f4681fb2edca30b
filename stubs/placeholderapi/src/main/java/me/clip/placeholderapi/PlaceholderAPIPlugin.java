// Stand-in for the PlaceholderAPI plug-in, with its console command "papi parse <player> <text>".
package me.clip.placeholderapi;

import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    @Override public void onDisable() { PlaceholderAPI.unregisterAll(); }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No permission is checked here; PlaceholderAPI itself checks one for each subcommand,
        // such as placeholderapi.parse for parse.
        if (args.length >= 3 && args[0].equalsIgnoreCase("parse")) {
            Player target = args[1].equalsIgnoreCase("me") && sender instanceof Player p ? p : Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Failed to find player: " + args[1]);
                return true;
            }
            String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(target, text)));
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
            sender.sendMessage("Registered expansions: " + String.join(", ", PlaceholderAPI.getRegisteredIdentifiers()));
            return true;
        }
        return false;
    }
}
