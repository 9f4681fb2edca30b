// Stand-in for the Bukkit server API's JavaPlugin, for running the plug-in without a Minecraft server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import stubserver.StandInServer;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;
    private static URL nextPluginYml;

    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final URL pluginYml;
    private boolean enabled;
    private FileConfiguration config;

    /** The description and folders are set by the server before the plug-in class is made, so field initialisers can read them. */
    protected JavaPlugin() {
        if (nextDescription == null) throw new IllegalStateException("JavaPlugin requires the server's plug-in loader");
        description = nextDescription;
        dataFolder = nextDataFolder;
        pluginYml = nextPluginYml;
    }

    /** Stand-in only, used by the server's loader: makes the plug-in whose plugin.yml is at the given URL. */
    public static synchronized JavaPlugin create(Class<? extends JavaPlugin> type, PluginDescriptionFile description, File dataFolder, URL pluginYml) throws Exception {
        nextDescription = description;
        nextDataFolder = dataFolder;
        nextPluginYml = pluginYml;
        try {
            return type.getDeclaredConstructor().newInstance();
        } finally {
            nextDescription = null;
        }
    }

    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final Server getServer() { return Bukkit.getServer(); }
    @Override public final boolean isEnabled() { return enabled; }

    /** Stand-in only, used by the PluginManager: runs onEnable or onDisable. */
    public final void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (value) onEnable(); else onDisable();
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}
    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    @Override public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

    /** A file from the plug-in's jar (or folder): the one beside its plugin.yml; null when there is none. */
    public InputStream getResource(String filename) {
        try {
            URLConnection c = new URL(pluginYml, filename).openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** The plug-in's command of that name or alias from its plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand c = getServer().getPluginCommand(name.toLowerCase());
        if (c == null || c.getPlugin() != this) c = getServer().getPluginCommand(getName().toLowerCase() + ":" + name.toLowerCase());
        return c != null && c.getPlugin() == this ? c : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads plugins/<name>/config.yml, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream in = getResource("config.yml");
        if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            StandInServer.report("Could not save config to " + new File(dataFolder, "config.yml"), e);
        }
    }
}
