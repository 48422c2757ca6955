/*
 * Gives PlayerPoints points for a reward entry through the PlayerPoints API by player UUID,
 * multiplied by vipReward for players with playerTask.vip. Unlike the coin and Vault services, it
 * runs on the caller's thread with no scheduled task.
 */
package com.beldetec.playertask.reward.impl;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.reward.IRewardService;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.entity.Player;

/**
 * 点券奖励服务
 *
 **/
public class PlayerPointsRewardServiceImpl implements IRewardService {

    @Override
    public void reward(final Player player, final TaskRewards taskRewards) {
        // Without the PlayerPoints hook, the player is sent the playerPointsFailureMsg language
        // message and nothing is given.
        if (PlayerTask.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return;
        }

        Integer amount = taskRewards.getAmount();
        if (player.hasPermission("playerTask.vip")) {
            int vipReward = ConfigUtil.config.getInt("vipReward");
            amount *= vipReward;
        }

        PlayerTask.getPlayerPoints().getAPI().give(player.getUniqueId(), amount);

    }

}
