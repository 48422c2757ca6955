package com.beldetec.playertask.hook;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.core.StrUtil;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderApiUtil {

    /**
     * set
     *
     * @param player player
     * @param text   text
     * @return String
     */
    public static String set(Player player, String text) {
        // Without PlaceholderAPI enabled, or without a player, the text comes back unchanged, so
        // callers can always pass their text through this method.
        if (!PlayerTask.USE_PAPI || player == null) {
            return text;
        }
        // Text with no placeholder markers skips parsing and is returned as the same instance.
        if (PlaceholderAPI.containsPlaceholders(text)) {
            return PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    /**
     * set
     *
     * @param playerName playerName
     * @param text       text
     * @return String
     */
    public static String set(String playerName, String text) {
        if (!PlayerTask.USE_PAPI || StrUtil.isEmpty(playerName)) {
            return text;
        }
        if (PlaceholderAPI.containsPlaceholders(text)) {
            return PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(playerName), text);
        }
        return text;
    }

    /**
     * List set
     *
     * @param player   player
     * @param textList textList
     * @return List
     */
    public static List<String> set(Player player, List<String> textList) {
        // The list form has no marker check; every line goes to PlaceholderAPI.
        if (!PlayerTask.USE_PAPI || player == null) {
            return textList;
        }
        return PlaceholderAPI.setPlaceholders(player, textList);
    }
}
