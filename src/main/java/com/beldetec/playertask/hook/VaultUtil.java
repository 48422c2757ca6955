/*
 * Charges, credits and reads a player's money through the Vault economy stored on PlayerTask. buy
 * and give treat a zero amount as done before checking the hook, report success as a boolean, and
 * send vaultFailureMsg when no economy is hooked. getPlayerVault returns 0 in that case.
 */
package com.beldetec.playertask.hook;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;

import org.bukkit.entity.Player;

public class VaultUtil {

    /**
     * buy
     *
     * @param player player
     * @param price  price
     */
    public static boolean buy(Player player, int price) {
        if (price == 0) {
            return true;
        }
        if (PlayerTask.getEconomy() == null) {
            MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("vaultFailureMsg"));
            return false;
        }
        // The balance is checked before withdrawing, so the economy is only asked to take what the
        // player has; a short balance returns false without a message.
        if (PlayerTask.getEconomy().has(player, price)) {
            PlayerTask.getEconomy().withdrawPlayer(player, price);
            return true;
        } else {
            return false;
        }
    }

    /**
     * give
     *
     * @param player player
     * @param price  price
     */
    public static boolean give(Player player, int price) {
        if (price == 0) {
            return true;
        }
        if (PlayerTask.getEconomy() == null) {
            MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("vaultFailureMsg"));
            return false;
        }
        // The deposit response is not checked, so true only means a deposit was requested.
        PlayerTask.getEconomy().depositPlayer(player, price);
        return true;
    }

    /**
     * get
     *
     * @param player player
     */
    public static int getPlayerVault(Player player) {
        if (PlayerTask.getEconomy() != null && player != null) {
            // The double balance is cast to int, which truncates toward zero, so 12.99 becomes 12.
            return (int) PlayerTask.getEconomy().getBalance(player);
        }
        return 0;
    }
}
