// Stand-in for the Bukkit server API's FileConfiguration (nested maps of values, defaults, saving), for running the plug-in without a Minecraft server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    protected FileConfiguration() { super(null, ""); }

    public FileConfigurationOptions options() { return options; }
    public FileConfiguration getDefaults() { return defaults; }
    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
    public abstract String saveToString();
    public abstract void loadFromString(String contents);

    /** The values to write: with copyDefaults the defaults come first, overlaid by this configuration's own values. */
    protected Map<String, Object> valuesToSave() {
        return defaults != null && options.copyDefaults() ? merge(defaults.valuesToSave(), values) : values;
    }
    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> out = new LinkedHashMap<>(base);
        over.forEach((k, v) -> out.put(k, v instanceof Map && out.get(k) instanceof Map
                ? merge((Map<String, Object>) out.get(k), (Map<String, Object>) v) : v));
        return out;
    }

    /** This configuration's own value at a full dotted path ("" is the whole map), without defaults. */
    public Object getOwn(String path) {
        Object node = values;
        if (path.isEmpty()) return node;
        // Splits on a fixed '.', unlike Bukkit, whose path separator comes from
        // options().pathSeparator().
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> m)) return null;
            node = m.get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void setOwn(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = values;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
    }
}
