/*
 * Provides null-tolerant emptiness checks and a comma join for lists.
 */
package com.beldetec.playertask.lib.core;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 集合工具
 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * List 转 "1,2,3", 与 StrUtil.strToLongList 互逆
     */
    public static String listToStr(List<?> list) {
        // Each element goes through String.valueOf, so a null element becomes the text null, which
        // strToLongList later skips as unparsable.
        return list.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
