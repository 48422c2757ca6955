// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): SnakeYAML text with "==" typed objects.
package org.bukkit.configuration.file;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        Map<String, Object> top = new LinkedHashMap<>();
        if (options.copyDefaults && defaults != null) {
            top.putAll(plainMap(defaults));
        }
        // Set top-level keys replace default ones whole: defaults a.b: 1 with a.c: 2 set saves
        // only a.c: 2, where Bukkit's copyDefaults would save both.
        top.putAll(plainMap(this));
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            for (String line : options.header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        if (!top.isEmpty()) {
            DumperOptions dump = new DumperOptions();
            dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            text.append(new Yaml(dump).dump(top));
        }
        return text.toString();
    }

    // sections as maps, items as maps whose "==" names their type
    private static Map<String, Object> plainMap(MemorySection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    private static Object plain(Object value) {
        if (value instanceof MemorySection) {
            return plainMap((MemorySection) value);
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(((ConfigurationSerializable) value).getClass()));
            map.putAll(((ConfigurationSerializable) value).serialize());
            return plain(map);
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object entry : (List<?>) value) {
                list.add(plain(entry));
            }
            return list;
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object top;
        try {
            top = new Yaml().load(contents);
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex);
        }
        if (top != null && !(top instanceof Map)) {
            throw new InvalidConfigurationException("the YAML text must hold keys with values at its top");
        }
        for (String key : getKeys(false)) {
            set(key, null);
        }
        // Comment lines in the text are not read back into the header option, unlike Bukkit, which
        // loads the leading comments as the header.
        if (top != null) {
            fill(this, (Map<?, ?>) top);
        }
    }

    // maps become sections, except those with "==" which become the object they stand for
    private static void fill(MemorySection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map && !isObject(entry.getValue())) {
                fill((MemorySection) section.createSection(key), (Map<?, ?>) entry.getValue());
            } else {
                section.set(key, readBack(entry.getValue()));
            }
        }
    }

    private static boolean isObject(Object value) {
        return value instanceof Map && ((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY);
    }

    private static Object readBack(Object value) {
        if (isObject(value)) {
            Map<String, Object> map = new LinkedHashMap<>();
            // Values inside the object are handed on as parsed, so a typed map nested in it stays
            // a map; Bukkit builds the inner objects first.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return ConfigurationSerialization.deserializeObject(map);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object entry : (List<?>) value) {
                list.add(readBack(entry));
            }
            return list;
        }
        return value;
    }

    // a file that is not there gives an empty configuration; one that cannot be read, an empty one and a console error
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) {
            return config;
        }
        try {
            config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException ex) {
            Logger log = Bukkit.getServer() != null ? Bukkit.getServer().getLogger() : Logger.getLogger(YamlConfiguration.class.getName());
            log.log(Level.SEVERE, "YAML file " + file + " left unread", ex);
        }
        return config;
    }
}
