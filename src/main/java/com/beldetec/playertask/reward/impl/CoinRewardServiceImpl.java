/*
 * Adds a reward entry's amount to the player's coin balance, multiplied by the configured
 * vipReward when the player has the playerTask.vip permission. The work runs as an asynchronous
 * Bukkit task, so reward returns before the balance is updated.
 */
package com.beldetec.playertask.reward.impl;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.reward.IRewardService;
import com.beldetec.playertask.service.TaskCoinService;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 金币奖励服务
 *
 **/
public class CoinRewardServiceImpl implements IRewardService {

    @Override
    public void reward(final Player player, final TaskRewards taskRewards) {
        new BukkitRunnable() {

            @Override
            public void run() {
                Integer amount = taskRewards.getAmount();
                if (player.hasPermission("playerTask.vip")) {
                    int vipReward = ConfigUtil.config.getInt("vipReward");
                    // Example: amount 10 with vipReward 2 adds 20. A missing vipReward key with no
                    // default reads as 0 through getInt, which makes the reward 0.
                    amount *= vipReward;
                }
                // The coin balance is keyed by player name, not UUID.
                TaskCoinService.getInstance().updateAdd(player.getName(), amount);
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }

}
