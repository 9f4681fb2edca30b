// Stand-in for PlaceholderAPI's PlaceholderExpansion: answers the %identifier_params% placeholders of one identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();
    public boolean persist() { return false; }
    public boolean canRegister() { return true; }
    /** The value for the params after "identifier_"; null leaves the placeholder as it is. */
    public String onPlaceholderRequest(Player player, String params) { return null; }
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
