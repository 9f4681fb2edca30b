// Stand-in for the Bukkit server API's PluginDescriptionFile (a plugin.yml), for running the plug-in without a Minecraft server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<?, ?> map;

    public PluginDescriptionFile(InputStream stream) {
        Object o = new Yaml().load(stream);
        // Only the presence of name, main and version is checked, and a missing one gives
        // IllegalArgumentException. Bukkit's class throws its checked InvalidDescriptionException
        // and also rejects a name with characters outside its allowed set.
        if (!(o instanceof Map<?, ?> m) || m.get("name") == null || m.get("main") == null || m.get("version") == null)
            throw new IllegalArgumentException("plugin.yml needs name, main and version");
        map = m;
    }

    public String getName() { return String.valueOf(map.get("name")); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return String.valueOf(map.get("main")); }
    public String getFullName() { return getName() + " v" + getVersion(); }
    public String getDescription() { return (String) map.get("description"); }
    public List<String> getAuthors() { List<String> a = list("authors"); if (map.get("author") != null) a.add(0, String.valueOf(map.get("author"))); return a; }
    public List<String> getDepend() { return list("depend"); }
    public List<String> getSoftDepend() { return list("softdepend"); }

    /** Command name to its settings (description, usage, aliases, permission). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map<?, ?> cmds)
            cmds.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>()));
        return out;
    }

    private List<String> list(String key) {
        List<String> out = new ArrayList<>();
        Object v = map.get(key);
        if (v instanceof List<?> l) l.forEach(x -> out.add(String.valueOf(x)));
        else if (v != null) out.add(String.valueOf(v));
        return out;
    }
}
