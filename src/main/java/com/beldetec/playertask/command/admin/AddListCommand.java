/*
 * Admin command that adds an enabled everyday TaskList from its arguments: name, demand, rewards
 * and an optional rarity. The insert runs on an asynchronous Bukkit task, and the sender is told
 * whether TaskListService.add returned a positive id.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskListService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 添加任务列表命令
 *
 */
public class AddListCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "addList";
    }

    @Override
    public String permission() {
        return "playerTask.addList";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Name, demand and rewards at args[1] to args[3] are required; the name has its spaces
        // handled by StrUtil.replaceSpace, while demand and rewards are stored as given.
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        // The database insert runs off the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                TaskList taskList = new TaskList();
                taskList.setTaskName(StrUtil.replaceSpace(args[1]));
                taskList.setTaskDemand(args[2]);
                taskList.setTaskRewards(args[3]);
                taskList.setType(TaskTypeEnum.EVERYDAY.getType());
                // Rarity defaults to NORMAL and is replaced only when a fifth argument is given.
                taskList.setRarity(RarityEnum.NORMAL.getType());
                if (args.length >= 5) {
                    RarityEnum rarityEnum = RarityEnum.getEnum(args[4]);
                    taskList.setRarity(rarityEnum.getType());
                }
                taskList.setStatus(true);

                long taskId = TaskListService.getInstance().add(taskList);
                // A non-positive id from add is treated as a failed insert.
                if (taskId > 0) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
