// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): the parsed plugin.yml.
package org.bukkit.plugin;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    // command name -> its plugin.yml keys
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    // reads name, version, main, authors, commands and permissions (with their defaults; op when none)
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        Map<?, ?> yml = loaded instanceof Map ? (Map<?, ?>) loaded : new LinkedHashMap<>();
        if (yml.get("name") == null || yml.get("version") == null || yml.get("main") == null) {
            // Bukkit throws InvalidDescriptionException here instead.
            throw new IllegalArgumentException("plugin.yml must name the plug-in, its version and its main class");
        }
        // Taken as written; Bukkit rejects names with characters other than letters, digits,
        // spaces, underscores, dots and dashes, and turns spaces into underscores.
        name = yml.get("name").toString();
        version = yml.get("version").toString();
        main = yml.get("main").toString();
        // Only the authors list is read; Bukkit also reads a single author key.
        if (yml.get("authors") instanceof List) {
            for (Object author : (List<?>) yml.get("authors")) {
                authors.add(String.valueOf(author));
            }
        }
        for (Map.Entry<?, ?> command : entries(yml.get("commands"))) {
            Map<String, Object> keys = new LinkedHashMap<>();
            for (Map.Entry<?, ?> key : entries(command.getValue())) {
                keys.put(key.getKey().toString(), key.getValue());
            }
            commands.put(command.getKey().toString(), keys);
        }
        for (Map.Entry<?, ?> permission : entries(yml.get("permissions"))) {
            Object value = permission.getValue() instanceof Map ? ((Map<?, ?>) permission.getValue()).get("default") : null;
            PermissionDefault def = value == null ? null : PermissionDefault.getByName(value.toString());
            permissions.add(new Permission(permission.getKey().toString(), def == null ? PermissionDefault.OP : def));
        }
    }

    // for the stand-in hook plug-ins, which have no plugin.yml
    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    private static Iterable<? extends Map.Entry<?, ?>> entries(Object map) {
        return map instanceof Map ? ((Map<?, ?>) map).entrySet() : new ArrayList<Map.Entry<?, ?>>();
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

    public List<String> getAuthors() {
        return authors;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }
}
