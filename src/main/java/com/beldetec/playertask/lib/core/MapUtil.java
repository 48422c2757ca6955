package com.beldetec.playertask.lib.core;

import java.util.HashMap;

/**
 * Map 工具
 */
public class MapUtil {

    /**
     * 放入 expectedSize 个元素前不扩容的 HashMap
     */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return new HashMap<>((int) (expectedSize / 0.75F) + 1);
    }
}
