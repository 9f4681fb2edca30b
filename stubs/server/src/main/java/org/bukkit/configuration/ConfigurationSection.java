// Stand-in for the Bukkit server API's ConfigurationSection (dotted paths into a configuration, read through to its defaults), for running the plug-in without a Minecraft server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {
    private final FileConfiguration root;
    private final String prefix; // "" for the root, else "a.b."

    protected ConfigurationSection(FileConfiguration root, String prefix) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.prefix = prefix;
    }

    public String getCurrentPath() { return prefix.isEmpty() ? "" : prefix.substring(0, prefix.length() - 1); }

    /** The value at the path, or the defaults' value when the path is not set. */
    public Object get(String path) {
        Object v = root.getOwn(prefix + path);
        FileConfiguration d = root.getDefaults();
        return v != null || d == null ? v : d.get(prefix + path);
    }
    public boolean contains(String path) { return get(path) != null; }
    public void set(String path, Object value) { root.setOwn(prefix + path, value); }

    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }
    public int getInt(String path) {
        Object v = get(path);
        if (v instanceof Number n) return n.intValue();
        try { return Integer.parseInt(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }
    public double getDouble(String path) {
        Object v = get(path);
        if (v instanceof Number n) return n.doubleValue();
        try { return Double.parseDouble(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        }
        return out;
    }

    /** The section at the path, null when the path is missing or holds a plain value. */
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = root.getOwn(prefix + path);
        FileConfiguration d = root.getDefaults();
        if (v == null && d != null) v = d.getOwn(prefix + path);
        return v instanceof Map ? new ConfigurationSection(root, prefix + path + ".") : null;
    }

    /** The keys in file order: the defaults' first when defaults are copied, then this section's own. */
    public Set<String> getKeys(boolean deep) {
        Set<String> out = new LinkedHashSet<>();
        FileConfiguration d = root.getDefaults();
        if (d != null && root.options().copyDefaults()) keys(d.getOwn(getCurrentPath()), "", deep, out);
        keys(root.getOwn(getCurrentPath()), "", deep, out);
        return out;
    }
    private static void keys(Object node, String at, boolean deep, Set<String> out) {
        if (!(node instanceof Map<?, ?> map)) return;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.add(at + e.getKey());
            if (deep) keys(e.getValue(), at + e.getKey() + ".", true, out);
        }
    }
}
