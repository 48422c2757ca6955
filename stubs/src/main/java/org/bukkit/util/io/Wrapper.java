// Stand-in for the Bukkit API (org.bukkit.util.io.Wrapper): a serializable map standing for a ConfigurationSerializable.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

import java.io.Serializable;
import java.util.LinkedHashMap;

// what BukkitObjectOutputStream writes in place of an item: "==" with its type, then its serialize() map
final class Wrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    Wrapper(ConfigurationSerializable object) {
        map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(object.getClass()));
        map.putAll(object.serialize());
    }
}
