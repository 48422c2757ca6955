/*
 * Wraps the PlayerPoints API held by PlayerTask to charge, credit and read a player's points. Each
 * method first checks that the hook is loaded. When it is not, buy and give send the player
 * playerPointsFailureMsg and change nothing, while getPlayerPoints falls back to 0.
 */
package com.beldetec.playertask.hook;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;

import org.bukkit.entity.Player;

public class PlayerPointsUtil {

    /**
     * buy
     *
     * @param player player
     * @param price  price
     */
    public static boolean buy(Player player, int price) {
        // A zero price succeeds before the hook is checked, so free items work even when
        // PlayerPoints is absent.
        if (price == 0) {
            return true;
        }
        if (PlayerTask.getPlayerPoints() == null) {
            MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("playerPointsFailureMsg"));
            return false;
        }
        // Success is whatever take reports; no message is sent here when it fails.
        return PlayerTask.getPlayerPoints().getAPI().take(player.getUniqueId(), price);
    }

    /**
     * give
     *
     * @param player player
     * @param price  price
     */
    public static void give(Player player, int price) {
        // Zero is a no-op; this method returns nothing, so callers cannot tell a missing hook from
        // a completed credit.
        if (price == 0) {
            return;
        }
        if (PlayerTask.getPlayerPoints() == null) {
            MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("playerPointsFailureMsg"));
            return;
        }
        PlayerTask.getPlayerPoints().getAPI().give(player.getUniqueId(), price);
    }

    /**
     * get
     *
     * @param player player
     */
    public static int getPlayerPoints(Player player) {
        if (PlayerTask.getPlayerPoints() != null && player != null) {
            // A null player also yields 0, so callers need no separate check.
            return PlayerTask.getPlayerPoints().getAPI().look(player.getUniqueId());
        }
        return 0;
    }
}
