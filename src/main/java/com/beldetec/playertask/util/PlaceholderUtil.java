/*
 * Serves two PlaceholderAPI placeholders for the plugin, reading the task count from the plugin
 * config and a player's coin balance from the coin service (unless the config overrides it).
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskCoin;
import com.beldetec.playertask.service.TaskCoinService;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class PlaceholderUtil extends PlaceholderExpansion {

    private final PlayerTask plugin;

    public PlaceholderUtil(PlayerTask plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        // Placeholders are written as the identifier plus the params, such as %playerTask_num% and
        // %playerTask_coin%.
        return "playerTask";
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        if ("num".equals(params)) {
            // Falls back to "3" when the config has no "num" key.
            return this.plugin.getConfig().getString("num", "3");
        }
        if ("coin".equals(params)) {
            TaskCoin taskCoin = player == null ? null : TaskCoinService.getInstance().findByPlayerName(player.getName());
            // A "coin" key in the config overrides every player's stored balance. A player with no
            // record, or no player, shows "0".
            return this.plugin.getConfig().getString("coin", (taskCoin != null ? taskCoin.getAmount().toString() : "0"));
        }
        // Null marks any other params as unknown to PlaceholderAPI.
        return null;
    }

    public boolean persist() {
        // Returning true keeps the expansion registered across PlaceholderAPI reloads.
        return true;
    }

    public boolean canRegister() {
        return true;
    }

    public String getAuthor() {
        // The author list's toString gives a bracketed, comma-separated form such as "[a, b]".
        return this.plugin.getDescription().getAuthors().toString();
    }

    public String getVersion() {
        return this.plugin.getDescription().getVersion();
    }
}
