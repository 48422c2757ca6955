// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): nested values addressed by dotted paths.
package org.bukkit.configuration;

import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    // keys in the order they came; a nested section is a MemorySection value
    private final Map<String, Object> values = new LinkedHashMap<>();
    // looked at by the getters without a default argument when nothing is set at the path
    protected MemorySection defaults;

    protected MemorySection() {
    }

    // the section that holds the last part of the path; missing sections on the way are made if make, else null
    private MemorySection holderOf(String path, boolean make) {
        MemorySection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.values.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                if (!make) {
                    return null;
                }
                next = new MemorySection();
                section.values.put(parts[i], next);
            }
            section = (MemorySection) next;
        }
        return section;
    }

    private static String lastPart(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    // the value set at the path; the default when none is set and withDefaults
    private Object valueAt(String path, boolean withDefaults) {
        MemorySection holder = holderOf(path, false);
        Object value = holder == null ? null : holder.values.get(lastPart(path));
        if (value == null && withDefaults && defaults != null) {
            return defaults.valueAt(path, false);
        }
        return value;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        // Defaults are never added to the result; Bukkit adds them when the root's copyDefaults
        // option is on.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (Map.Entry<String, Object> inner : ((MemorySection) entry.getValue()).getValues(true).entrySet()) {
                    result.put(entry.getKey() + "." + inner.getKey(), inner.getValue());
                }
            }
        }
        return result;
    }

    @Override
    public boolean isSet(String path) {
        return valueAt(path, false) != null;
    }

    // null takes the value out
    @Override
    public void set(String path, Object value) {
        MemorySection holder = holderOf(path, value != null);
        if (value != null) {
            holder.values.put(lastPart(path), value);
        } else if (holder != null) {
            holder.values.remove(lastPart(path));
        }
    }

    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        set(path, section);
        return section;
    }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemorySection();
        }
        defaults.set(path, value);
    }

    @Override
    public String getString(String path) {
        Object value = valueAt(path, true);
        return value == null ? null : value.toString();
    }

    @Override
    public String getString(String path, String def) {
        Object value = valueAt(path, false);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0, true);
    }

    @Override
    public int getInt(String path, int def) {
        return getInt(path, def, false);
    }

    private int getInt(String path, int def, boolean withDefaults) {
        Object value = valueAt(path, withDefaults);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(valueAt(path, true));
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = valueAt(path, false);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public double getDouble(String path) {
        Object value = valueAt(path, true);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    // each entry of the list as text; an empty list when there is no list
    @Override
    public List<String> getStringList(String path) {
        Object value = valueAt(path, true);
        List<String> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object entry : (List<?>) value) {
                // Any non-null entry is kept as its toString(); Bukkit keeps only strings and
                // boxed primitives such as numbers, booleans and characters.
                if (entry != null) {
                    result.add(entry.toString());
                }
            }
        }
        return result;
    }

    @Override
    public ItemStack getItemStack(String path) {
        Object value = valueAt(path, true);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        // Where only a default holds a section, that default section itself comes back; Bukkit
        // instead makes an empty section at the path and returns that.
        Object value = valueAt(path, true);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
