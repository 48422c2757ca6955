/*
 * Decodes a MIME Base64 string and reads one object from a Bukkit object stream, then casts it to
 * the requested type.
 */
package com.beldetec.playertask.lib.util;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.bukkit.util.io.BukkitObjectInputStream;

/**
 * 旧格式物品: Base64 的 Bukkit 对象流
 */
public class BukkitObjectSerializerUtil {

    /**
     * 读取失败时为 null
     */
    public static <T> T singleObjectFromString(String data, Class<T> type) {
        // Any failure ends in the catch and returns null, including bad Base64, a null data string
        // or a cast to the wrong type.
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)))) {
            return type.cast(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }
}
