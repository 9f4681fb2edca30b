// Stand-in for the Bukkit server API's YamlConfiguration, on SnakeYAML, for running the plug-in without a Minecraft server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import stubserver.StandInServer;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        Map<String, Object> v = valuesToSave();
        if (v.isEmpty()) return "";
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setWidth(4096);
        return new Yaml(o).dump(v);
    }

    @Override
    public void loadFromString(String contents) {
        Object o = new Yaml().load(contents);
        // Throws an unchecked IllegalArgumentException, unlike Bukkit, whose loadFromString throws
        // the checked InvalidConfigurationException for this case.
        if (o != null && !(o instanceof Map)) throw new IllegalArgumentException("Top level is not a Map.");
        values = o == null ? new LinkedHashMap<>() : normalise((Map<?, ?>) o);
    }
    private static Map<String, Object> normalise(Map<?, ?> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map<?, ?> sub ? normalise(sub) : v));
        return out;
    }

    /** A missing file gives an empty configuration; an unreadable one is reported and gives an empty one. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (!file.exists()) return c;
        try {
            c.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            StandInServer.report("Cannot load " + file, e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try (Reader r = reader) {
            StringWriter w = new StringWriter();
            r.transferTo(w);
            c.loadFromString(w.toString());
        } catch (IOException | RuntimeException e) {
            StandInServer.report("Cannot load configuration from stream", e);
        }
        return c;
    }
}
