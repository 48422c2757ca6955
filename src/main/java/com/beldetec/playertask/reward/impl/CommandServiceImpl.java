/*
 * Runs a reward's command text when the reward is granted, on the task scheduler: the text comes
 * from getItemStack and the number from getAmount picks how it runs.
 */
package com.beldetec.playertask.reward.impl;

import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.expand.adapter.PlayerSchedulerUtil;
import com.beldetec.playertask.reward.IRewardService;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * @Description 执行命令
 */
public class CommandServiceImpl implements IRewardService {

    @Override
    public void reward(Player player, TaskRewards taskRewards) {
        // The reward's item-stack field holds the command text and its amount holds the run mode,
        // so both are passed on without change.
        executeCommand(player, taskRewards.getItemStack(), taskRewards.getAmount());
    }

    public static void executeCommand(Player player, String str, Integer type) {
        // The name substitution and the command itself both run inside the scheduled task, not on
        // the calling thread.
        HandySchedulerUtil.runTask(() ->{
            String command = StrUtil.replace(str, "player", player.getName()).trim();
            // 0 runs as the player, 1 as the player with op rights, 2 from the console; any other
            // value, such as 3, runs nothing.
            if (type == 0) {
                PlayerSchedulerUtil.performCommand(player,command);
            } else if (type == 2) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            } else if (type == 1) {
                PlayerSchedulerUtil.performOpCommand(player,command);
            }
        });
    }
}
