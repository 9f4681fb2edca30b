// Stand-in for the Bukkit server API's Command, for running the plug-in without a Minecraft server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String description = "", usage = "", permission;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * Always the name here, unlike Bukkit, where setLabel can change the label.
     */
    public String getLabel() { return name; }
    public String getDescription() { return description; }
    public Command setDescription(String d) { description = d == null ? "" : d; return this; }
    public String getUsage() { return usage; }
    public Command setUsage(String u) { usage = u == null ? "" : u; return this; }
    public List<String> getAliases() { return aliases; }
    public Command setAliases(List<String> a) { aliases = new ArrayList<>(a); return this; }
    public String getPermission() { return permission; }
    public void setPermission(String p) { permission = p; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
