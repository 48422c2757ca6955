/*
 * Shared helpers for language-file lookups, & colour translation, number parsing, display names,
 * Roman numerals for levels and reading the numeric parts of the plugin version. Language messages
 * come from LangMsgApi.LANG_CONFIG. Each lookup first checks it for null, so calls made before it
 * is loaded return the default or an empty string instead of failing.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.api.LangMsgApi;
import com.beldetec.playertask.lib.core.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * 基础工具
 */
public class BaseUtil {

    /**
     * 语言文件消息 (已转换颜色), 没有时为 ""
     */
    public static String getLangMsg(String key) {
        // Looks the key up without colour and then translates, so a missing key and an unloaded
        // language file both give an empty string.
        return replaceChatColor(getMsgNotColor(key));
    }

    /**
     * 语言文件消息 (已转换颜色), 没有时用 defaultMsg
     */
    public static String getLangMsg(String key, String defaultMsg) {
        if (LangMsgApi.LANG_CONFIG == null) {
            return replaceChatColor(defaultMsg);
        }
        // A key that is present wins over defaultMsg. defaultMsg itself is only coloured, never
        // looked up.
        return replaceChatColor(LangMsgApi.LANG_CONFIG.getString(key, defaultMsg));
    }

    /**
     * 语言文件消息 (不转换颜色), 没有时为 ""
     */
    public static String getMsgNotColor(String key) {
        if (LangMsgApi.LANG_CONFIG == null) {
            return "";
        }
        return LangMsgApi.LANG_CONFIG.getString(key, "");
    }

    public static String replaceChatColor(String str) {
        // null passes through as null, and & codes become section-sign colour codes.
        return str == null ? null : ChatColor.translateAlternateColorCodes('&', str);
    }

    public static List<String> replaceChatColor(List<String> list) {
        List<String> rst = new ArrayList<>();
        // Builds a new list and leaves the input unchanged. A null element stays null.
        for (String str : list) {
            rst.add(replaceChatColor(str));
        }
        return rst;
    }

    public static List<String> replaceChatColor(List<String> list, boolean flag) {
        return replaceChatColor(list);
    }

    /**
     * 有自定义名称用自定义名称, 否则用材质名
     */
    public static String getDisplayName(String displayName, String materialName) {
        return StrUtil.isNotEmpty(displayName) ? displayName : materialName;
    }

    public static String getDisplayName(ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        // When there is no meta or no custom name, the material's enum name, such as
        // DIAMOND_SWORD, is used.
        return getDisplayName(itemMeta != null && itemMeta.hasDisplayName() ? itemMeta.getDisplayName() : null, itemStack.getType().toString());
    }

    /**
     * 附魔等级数字转罗马数字, 例如 5 为 V
     */
    public static String getEnchantmentLevel(String level) {
        String[] roman = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        Integer num = isNumericToInt(level);
        // Only 1 to 10 map to numerals. For example "4" gives IV, while "11", "0" or "abc" come
        // back unchanged.
        return num != null && num >= 1 && num <= roman.length ? roman[num - 1] : level;
    }

    /**
     * 不是数字时为 null
     */
    public static Integer isNumericToInt(String str) {
        try {
            // Integer.valueOf also rejects null with a NumberFormatException, so a null input
            // gives null as well.
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long isNumericToLong(String str) {
        try {
            // Same rule for long, so values beyond the int range, such as 3000000000, parse here.
            return Long.valueOf(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isPlayer(CommandSender sender) {
        return sender instanceof Player;
    }

    public static boolean isNotPlayer(CommandSender sender) {
        return !isPlayer(sender);
    }

    /**
     * 插件版本第一位, 例如 4.12.0 为 4
     */
    public static int getFirstPluginVersion(Plugin plugin) {
        return getPluginVersion(plugin, 0);
    }

    /**
     * 插件版本第二位, 例如 4.12.0 为 12
     */
    public static int getTwoPluginVersion(Plugin plugin) {
        return getPluginVersion(plugin, 1);
    }

    private static int getPluginVersion(Plugin plugin, int index) {
        // Splits on runs of non-digits, so 4.12.0-SNAPSHOT gives 4, 12 and 0. For "v1.2" the empty
        // first piece is dropped by the check below.
        String[] split = plugin.getDescription().getVersion().split("[^0-9]+");
        List<Integer> numList = new ArrayList<>();
        for (String s : split) {
            if (StrUtil.isNotEmpty(s)) {
                numList.add(Integer.valueOf(s));
            }
        }
        // A missing position reads as 0, so index 1 of version "5" gives 0.
        return numList.size() > index ? numList.get(index) : 0;
    }
}
