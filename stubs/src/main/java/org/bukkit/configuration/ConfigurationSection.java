// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection).
package org.bukkit.configuration;

import org.bukkit.inventory.ItemStack;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only part of Bukkit's ConfigurationSection; getters like getLong and getList aren't
 * declared.
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    boolean isSet(String path);

    void set(String path, Object value);

    void addDefault(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    List<String> getStringList(String path);

    ItemStack getItemStack(String path);

    ConfigurationSection getConfigurationSection(String path);
}
