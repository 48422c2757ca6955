// Stand-in for the Bukkit API (org.bukkit.util.io.BukkitObjectInputStream): reads wrapped maps back into objects.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {

    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) {
        return obj instanceof Wrapper ? ConfigurationSerialization.deserializeObject(((Wrapper) obj).map) : obj;
    }
}
