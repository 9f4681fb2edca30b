// Stand-in for the NBTAPI plug-in, whose presence turns on the plug-ins that need it.
package de.tr7zw.nbtapi.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class NBTAPI extends JavaPlugin {
}
