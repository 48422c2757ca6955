// Stand-in for the Bukkit API (org.bukkit.util.io.BukkitObjectOutputStream): writes ConfigurationSerializable objects as wrapped maps.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) {
        return obj instanceof ConfigurationSerializable ? new Wrapper((ConfigurationSerializable) obj) : obj;
    }
}
