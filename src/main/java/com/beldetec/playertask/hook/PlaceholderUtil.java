/*
 * Exposes plugin data to PlaceholderAPI under the playerTask identifier, so onRequest receives the
 * text after it and maps it to a value. It reads the configured daily task count, the player's
 * completed tasks for today from TaskPlayerService, or their coin balance from TaskCoinService.
 * The plugin instance is held only to report author and version.
 */
package com.beldetec.playertask.hook;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskCoin;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.service.TaskCoinService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.util.ConfigUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class PlaceholderUtil extends PlaceholderExpansion {

    private final PlayerTask plugin;

    public PlaceholderUtil(PlayerTask plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "playerTask";
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier) {
        if (player == null) {
            // An empty string rather than null, so a placeholder requested without a player
            // resolves to blank text.
            return "";
        }
        //任务数量
        if ("num".equals(identifier)) {
            // Read straight from config as a string; the fallback 10 applies only when the
            // todayTaskNum key is absent.
            return ConfigUtil.config.getString("todayTaskNum", "10");
        }
        //已完成任务数量
        if ("complete_num".equals(identifier)) {
            // Counts today's records for this player with the flag set to true; a null count is
            // shown as 0.
            Integer count = TaskPlayerService.getInstance().findCount(player.getName(), DateUtil.getToday(), true);
            return count != null ? count.toString() : "0";
        }
        //任务金币
        if ("coin".equals(identifier)) {
            TaskCoin taskCoin = TaskCoinService.getInstance().findByPlayerName(player.getName());
            return taskCoin != null ? taskCoin.getAmount().toString() : "0";
        }

        // Null tells PlaceholderAPI this expansion does not know the identifier, so the
        // placeholder text is left unreplaced.
        return null;
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }
}
