// Stand-in for PlaceholderAPI's PlaceholderAPI: replaces each %identifier_params% with the answer of the expansion registered under that identifier.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    private PlaceholderAPI() {}

    /** Sets the placeholders of the text; one that no expansion answers (null) stays as it is. */
    public static String setPlaceholders(Player player, String text) {
        if (text == null) return null;
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            int u = body.indexOf('_');
            PlaceholderExpansion e = u <= 0 ? null : EXPANSIONS.get(body.substring(0, u).toLowerCase());
            String value = e == null ? null : e.onPlaceholderRequest(player, body.substring(u + 1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }

    /** Registers the expansion under its identifier, replacing one already there; false when it cannot register. */
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        if (!expansion.canRegister() || expansion.getIdentifier() == null) return false;
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    public static boolean isRegistered(String identifier) { return EXPANSIONS.containsKey(identifier.toLowerCase()); }
    public static Set<String> getRegisteredIdentifiers() { return new TreeSet<>(EXPANSIONS.keySet()); }

    /** Stand-in only: forgets every expansion, as when the plug-in is disabled. */
    public static void unregisterAll() { EXPANSIONS.clear(); }
}
