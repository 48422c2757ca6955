// Stand-in for the Bukkit API (org.bukkit.util.io.Wrapper): a serializable map standing for a ConfigurationSerializable.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

final class Wrapper<T extends Map<String, ?> & Serializable> implements Serializable {
    private static final long serialVersionUID = -986209235411767547L;

    final T map;

    static Wrapper<LinkedHashMap<String, Object>> newWrapper(ConfigurationSerializable obj) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(obj.getClass()));
        map.putAll(obj.serialize());
        return new Wrapper<>(map);
    }

    private Wrapper(T map) {
        this.map = map;
    }
}
