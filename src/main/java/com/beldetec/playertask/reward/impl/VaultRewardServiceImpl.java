/*
 * Deposits a reward entry's amount into the player's Vault economy account on an asynchronous
 * Bukkit task, multiplied by vipReward for players with playerTask.vip.
 */
package com.beldetec.playertask.reward.impl;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.reward.IRewardService;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 金钱奖励服务
 *
 **/
public class VaultRewardServiceImpl implements IRewardService {

    @Override
    public void reward(final Player player, final TaskRewards taskRewards) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The economy hook is checked inside the task, so a missing economy is reported to
                // the player through vaultFailureMsg when the task runs, after reward has
                // returned.
                if (PlayerTask.getEconomy() == null) {
                    player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
                    return;
                }
                Integer amount = taskRewards.getAmount();
                if (player.hasPermission("playerTask.vip")) {
                    int vipReward = ConfigUtil.config.getInt("vipReward");
                    amount *= vipReward;
                }
                // The int amount widens to the double that depositPlayer takes.
                PlayerTask.getEconomy().depositPlayer(player, amount);
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
