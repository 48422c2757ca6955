/*
 * Declares how a task's rewards are granted to a player; each implementation decides how they are
 * applied.
 */
package com.beldetec.playertask.reward;

import com.beldetec.playertask.entity.TaskRewards;

import org.bukkit.entity.Player;

public interface IRewardService {

    /**
     * 任务奖励
     *
     * @param player
     * @param taskRewards
     */
    void reward(Player player, TaskRewards taskRewards);
}
