/*
 * Admin command that issues a task item for a TaskList id. It copies the list into a new TaskReel
 * for a player and saves it, then saves one TaskReelPlayerDemand with zero progress per demand of
 * the task. It then builds the item from the reel and gives it to the player. Database work runs
 * on an asynchronous Bukkit task, while the inventory change is handed back to the main thread.
 * The recipient is the sender unless args[2] names an online player.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.entity.TaskReelPlayerDemand;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskReelPlayerDemandService;
import com.beldetec.playertask.service.TaskReelService;
import com.beldetec.playertask.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 *  根据任务id生成任务道具并发放给玩家的命令
 *
 */
public class ChangeItemCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "changeItem";
    }

    @Override
    public String permission() {
        return "playerTask.changeItem";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The sender must be a player even when a recipient is named, because the sender is the
        // fallback recipient.
        if (!BaseUtil.isPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                Player player = (Player) sender;
                Long taskId = BaseUtil.isNumericToLong(args[1]);
                if (taskId == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                TaskList taskList = TaskListService.getInstance().findById(taskId);
                if (taskList == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("idNotExist"));
                    return;
                }
                // An unknown or offline name at args[2] silently falls back to the sender.
                if (args.length >= 3) {
                    Player finalPlayer = Bukkit.getPlayer(args[2]);
                    if (finalPlayer != null) {
                        player = finalPlayer;
                    }
                }
                TaskReel taskReel = new TaskReel();
                // The TaskList id is a Long but the reel stores an int, so it is narrowed with
                // intValue.
                taskReel.setTaskId(taskList.getId().intValue());
                taskReel.setTaskName(taskList.getTaskName());
                taskReel.setPlayerName(player.getName());
                taskReel.setTaskDemand(taskList.getTaskDemand());
                taskReel.setTaskRewards(taskList.getTaskRewards());
                taskReel.setRarity(taskList.getRarity());
                // A new reel starts with no demand met and status 0.
                taskReel.setDemandSuccess(0);
                taskReel.setStatus(0);
                taskReel.setDescription(taskList.getDescription());
                // add returns the generated id, which is set on the reel and used as reelId for
                // every demand row below.
                int taskReelId = TaskReelService.getInstance().add(taskReel);
                taskReel.setId(taskReelId);

                // The TaskList's demand string is turned into ids with StrUtil.strToLongList, and
                // the matching TaskDemand rows are fetched.
                List<TaskDemand> taskDemandList = TaskDemandService.getInstance().findByIds(StrUtil.strToLongList(taskReel.getTaskDemand()));
                List<TaskReelPlayerDemand> taskReelPlayerDemands = new ArrayList<>();
                if (CollUtil.isNotEmpty(taskDemandList)) {
                    // Each template demand is copied with completion 0 and the template's target
                    // amount. The copy is kept in the list for the item and also saved as its own
                    // row.
                    for (TaskDemand taskDemand : taskDemandList) {
                        TaskReelPlayerDemand taskReelPlayerDemand = new TaskReelPlayerDemand();
                        taskReelPlayerDemand.setReelId(taskReelId);
                        taskReelPlayerDemand.setPlayerName(taskReel.getPlayerName());
                        taskReelPlayerDemand.setType(taskDemand.getType());
                        taskReelPlayerDemand.setCompletionAmount(0);
                        taskReelPlayerDemand.setAmount(taskDemand.getAmount());
                        taskReelPlayerDemand.setItemStack(taskDemand.getItemStack());
                        taskReelPlayerDemands.add(taskReelPlayerDemand);
                        TaskReelPlayerDemandService.getInstance().add(taskReelPlayerDemand);
                    }
                } else {
                    // With no demands the reel counts as met at once, in the stored row as well.
                    taskReel.setDemandSuccess(1);
                    TaskReelService.getInstance().updateDemandSuccess(taskReelId, 1);
                }
                // The reel passed to createTaskItemStack carries the demand rows built above; the
                // list is empty when the task has none.
                taskReel.setTaskReelPlayerDemands(taskReelPlayerDemands);

                // 创建任务道具
                ItemStack itemStack = TaskUtil.createTaskItemStack(taskReel);
                // The inventory is changed on the main thread. What does not fit is dropped at the
                // player's feet.
                Player target = player;
                // player is reassigned above, so target is the effectively final copy the lambda
                // needs.
                HandySchedulerUtil.runTask(() -> target.getInventory().addItem(itemStack).values().forEach(item -> target.getWorld().dropItem(target.getLocation(), item)));
                // 刷新玩家任务条
                TaskUtil.taskPut(player);
                // Success is reported once the give is scheduled, before the main-thread task has
                // run.
                sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }
}
