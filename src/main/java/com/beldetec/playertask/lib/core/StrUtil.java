/*
 * Provides null-safe emptiness checks, parsing of comma-separated number lists, the %space%
 * command token and ${key} placeholder substitution.
 */
package com.beldetec.playertask.lib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StrUtil {

    /**
     * 命令参数里代表空格的写法
     */
    private static final String SPACE = "%space%";

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * "1,2,3" 转 List, 空字符串为空集合, 无法解析的元素跳过
     */
    public static List<Long> strToLongList(String str) {
        List<Long> list = new ArrayList<>();
        // Items are parsed one by one, so "1,a,3" gives [1, 3] instead of failing the whole
        // string.
        for (String s : strToStrList(str)) {
            try {
                list.add(Long.valueOf(s));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * Works like strToLongList but for Integer; a value outside int range such as 3000000000
     * throws inside valueOf and is skipped.
     */
    public static List<Integer> strToIntList(String str) {
        List<Integer> list = new ArrayList<>();
        for (String s : strToStrList(str)) {
            try {
                list.add(Integer.valueOf(s));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * 按逗号拆分并去掉首尾空格
     */
    public static List<String> strToStrList(String str) {
        List<String> list = new ArrayList<>();
        // A null or empty input returns a new empty, mutable list rather than null.
        if (isEmpty(str)) {
            return list;
        }
        // Blank pieces are dropped, so " 1, ,2 " yields ["1", "2"].
        for (String s : str.split(",")) {
            if (isNotEmpty(s.trim())) {
                list.add(s.trim());
            }
        }
        return list;
    }

    public static String toLowerCase(String str) {
        return str == null ? null : str.toLowerCase();
    }

    /**
     * 命令参数不能带空格, 用 %space% 代替, 这里换回空格
     */
    public static String replaceSpace(String str) {
        return str == null ? null : str.replace(SPACE, " ");
    }

    /**
     * 替换 ${key} 占位符
     */
    public static String replace(String str, String key, String value) {
        // Every occurrence of the placeholder is replaced; a null value becomes empty, so "Hi
        // ${name}" with null gives "Hi ".
        return str.replace("${" + key + "}", value == null ? "" : value);
    }
}
