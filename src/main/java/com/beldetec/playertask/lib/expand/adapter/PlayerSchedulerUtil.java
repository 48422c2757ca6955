/*
 * Runs a command as the given player, either with the player's own permissions or with operator
 * status granted only while the command runs.
 */
package com.beldetec.playertask.lib.expand.adapter;

import org.bukkit.entity.Player;

/**
 * 玩家执行命令
 */
public class PlayerSchedulerUtil {

    public static void performCommand(Player player, String command) {
        player.performCommand(command);
    }

    /**
     * 临时给 op 执行, 之后恢复
     */
    public static void performOpCommand(Player player, String command) {
        // The earlier op flag is saved first and put back in finally, so it is restored even when
        // performCommand throws.
        boolean op = player.isOp();
        try {
            player.setOp(true);
            player.performCommand(command);
        } finally {
            player.setOp(op);
        }
    }
}
