// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): the parsed plugin.yml.
package org.bukkit.plugin;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {
    private String name;
    private String main;
    private String version;
    private String prefix;
    private List<String> authors = new ArrayList<>();
    private List<String> depend = new ArrayList<>();
    private List<String> softDepend = new ArrayList<>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private List<Permission> permissions = new ArrayList<>();
    private PermissionDefault defaultPerm = PermissionDefault.OP;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml().load(reader);
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        loadMap((Map<?, ?>) loaded);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
        if (map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            throw new InvalidDescriptionException("plugin.yml needs name, main and version");
        }
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = map.get("version").toString();
        prefix = string(map.get("prefix"));
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        authors.addAll(list(map.get("authors")));
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
        if (map.get("default-permission") != null) {
            PermissionDefault value = PermissionDefault.getByName(map.get("default-permission").toString());
            if (value != null) {
                defaultPerm = value;
            }
        }
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> command : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (command.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> value : ((Map<?, ?>) command.getValue()).entrySet()) {
                        values.put(value.getKey().toString(), value.getValue());
                    }
                }
                commands.put(command.getKey().toString(), values);
            }
        }
        if (map.get("permissions") instanceof Map) {
            for (Map.Entry<?, ?> perm : ((Map<?, ?>) map.get("permissions")).entrySet()) {
                PermissionDefault value = defaultPerm;
                if (perm.getValue() instanceof Map) {
                    Map<?, ?> body = (Map<?, ?>) perm.getValue();
                    if (body.get("default") != null) {
                        PermissionDefault parsed = PermissionDefault.getByName(body.get("default").toString());
                        if (parsed != null) {
                            value = parsed;
                        }
                    }
                }
                permissions.add(new Permission(perm.getKey().toString(), value));
            }
        }
    }

    private static String string(Object o) {
        return o == null ? null : o.toString();
    }

    private static List<String> list(Object o) {
        List<String> result = new ArrayList<>();
        if (o instanceof List) {
            for (Object e : (List<?>) o) {
                result.add(e.toString());
            }
        } else if (o != null) {
            result.add(o.toString());
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
