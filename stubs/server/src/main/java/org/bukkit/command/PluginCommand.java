// Stand-in for the Bukkit server API's PluginCommand, for running the plug-in without a Minecraft server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
        if (owner instanceof CommandExecutor e) executor = e;
        if (owner instanceof TabCompleter t) completer = t;
    }
    public Plugin getPlugin() { return owner; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public TabCompleter getTabCompleter() { return completer; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** Runs the executor; when it returns false, the usage from plugin.yml is sent, if one is set. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
            return true;
        }
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        boolean ok = executor != null && executor.onCommand(sender, this, label, args);
        if (!ok && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return ok;
    }

    /** Asks the tab completer; with none, or when it answers null, offers the online players' names. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> out = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (out != null) return out;
        out = new ArrayList<>();
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) out.add(p.getName());
        return out;
    }
}
