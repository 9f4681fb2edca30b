// Stand-in for the WorldGuard plug-in: the one global region's flags ("rg flag __global__ <flag> <allow|deny>") and its PlaceholderAPI expansion.
package com.sk89q.worldguard.bukkit;

import java.util.Map;
import java.util.TreeMap;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private final Map<String, String> globalFlags = new TreeMap<>();

    @Override
    public void onEnable() {
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) new Expansion().register();
    }

    /** rg flag __global__ FLAG [allow|deny]: sets the flag, or clears it when no value is given. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 3 || !args[0].equalsIgnoreCase("flag")) return false;
        if (!args[1].equalsIgnoreCase("__global__")) {
            sender.sendMessage(ChatColor.RED + "No region could be found with the name of '" + args[1] + "'.");
            return true;
        }
        String flag = args[2].toLowerCase();
        if (args.length == 3) {
            globalFlags.remove(flag);
            sender.sendMessage(ChatColor.YELLOW + "Region flag " + flag + " removed from region '__global__'.");
        } else if (args[3].equalsIgnoreCase("allow") || args[3].equalsIgnoreCase("deny")) {
            globalFlags.put(flag, args[3].toUpperCase());
            sender.sendMessage(ChatColor.YELLOW + "Region flag " + flag + " set on region '__global__' to '" + args[3].toUpperCase() + "'.");
        } else {
            sender.sendMessage(ChatColor.RED + "Unknown value '" + args[3] + "' for flag " + flag + ": use allow or deny.");
        }
        return true;
    }

    /** %worldguard_region_flags%: the flags as [block-break=DENY, pvp=ALLOW], or an empty text when none is set. */
    private final class Expansion extends PlaceholderExpansion {
        @Override public String getIdentifier() { return "worldguard"; }
        @Override public String getAuthor() { return "stand-in"; }
        @Override public String getVersion() { return getDescription().getVersion(); }
        @Override public boolean persist() { return true; }
        @Override public String onPlaceholderRequest(Player player, String params) {
            if (params.equalsIgnoreCase("region_flags")) return globalFlags.isEmpty() ? "" : globalFlags.entrySet().toString();
            return null;
        }
    }
}
