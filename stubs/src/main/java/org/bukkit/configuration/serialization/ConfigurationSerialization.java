// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): maps with "==" back to items.
package org.bukkit.configuration.serialization;

import org.bukkit.inventory.ItemStack;

import java.util.Map;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private ConfigurationSerialization() {
    }

    // what "==" holds for an object of this class: the class name
    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        return clazz.getName();
    }

    // items are the only objects the stand-in writes, so they are the only ones it reads back
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object type = args.get(SERIALIZED_TYPE_KEY);
        if (!ItemStack.class.getName().equals(type)) {
            throw new IllegalArgumentException("\"" + SERIALIZED_TYPE_KEY + ": " + type + "\" is no item; the stand-in reads back items only");
        }
        return ItemStack.deserialize(args);
    }
}
