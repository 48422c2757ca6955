// Stand-in for the Bukkit API (org.bukkit.util.io.BukkitObjectInputStream): reads wrapped maps back into objects.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {

    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        super.enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        if (obj instanceof Wrapper) {
            try {
                obj = ConfigurationSerialization.deserializeObject(((Wrapper<?>) obj).map);
            } catch (Throwable ex) {
                throw new IOException("Failed to deserialize object", ex);
            }
        }
        return super.resolveObject(obj);
    }
}
