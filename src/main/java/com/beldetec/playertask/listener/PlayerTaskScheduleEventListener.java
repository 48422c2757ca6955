/*
 * Applies task progress events to the player's stored task demands. The handler reads the event's
 * player, amount, content and demand type, then runs three passes in one asynchronous task: daily
 * tasks, NPC tasks and reel tasks. Each pass looks up the demands matching player name, content
 * and demand type, raises their completion count and sends progress messages. When a demand
 * reaches its goal, sendTaskDemandScheduleMsg checks whether the whole task is done and may hand
 * out daily rewards through autoReward. Reel progress counts only while the player holds that
 * reel's item.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.api.PlayerTaskApi;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.entity.TaskReelPlayerDemand;
import com.beldetec.playertask.event.PlayerTaskScheduleEvent;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.reward.RewardStrategy;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.service.TaskReelPlayerDemandService;
import com.beldetec.playertask.service.TaskReelService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 玩家任务计划任务事件
 */
@HandyListener
public class PlayerTaskScheduleEventListener implements Listener {

    @EventHandler
    public void onPlayerTaskSchedule(PlayerTaskScheduleEvent event) {
        Player player = event.getPlayer();
        Integer amount = event.getAmount();
        String content = event.getContent();
        String demandType = event.getDemandType();
        // The event fields are read on the calling thread. The three passes then run in this order
        // on one background thread, so all storage lookups and updates happen off the main thread.
        HandySchedulerUtil.runTaskAsynchronously(() -> {
            everyday(player, amount, content, demandType);
            npc(player, amount, content, demandType);
            reel(player, amount, content, demandType);
        });
    }


    /**
     * Daily demands receive the raw increment. The message shows the loaded completion plus the
     * increment; for example, 3 stored and 1 added shows 4.
     */
    private void everyday(Player player, Integer amount, String content, String demandType) {
        // 每日任务
        List<TaskPlayerDemand> taskPlayerDemandList = TaskPlayerDemandService.getInstance()
                .findByPlayerAndContent(player.getName(), content, demandType);
        if (CollUtil.isEmpty(taskPlayerDemandList)) {
            return;
        }
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemandList) {
            // The increment, not a new total, goes to the service here.
            TaskPlayerDemandService.getInstance().updateCompletionAmount(taskPlayerDemand.getId(), amount);
            sendTaskDemandScheduleMsg(player, demandType, taskPlayerDemand.getAmount(), taskPlayerDemand.getCompletionAmount() + amount,
                    content, taskPlayerDemand.getTaskPlayerId().intValue(), TaskTypeEnum.EVERYDAY);
        }
        // 刷新缓存, 其他监听器按缓存判断整个任务完成
        TaskUtil.taskPut(player);
    }

    /**
     * The same flow as the daily pass, applied to NPC task demands and NPC task ids.
     */
    private void npc(Player player, Integer amount, String content, String demandType) {
        List<TaskPlayerDemand> taskNpcPlayerDemandList = TaskNpcPlayerDemandService.getInstance()
                .findByPlayerAndContent(player.getName(), content, demandType);
        if (CollUtil.isEmpty(taskNpcPlayerDemandList)) {
            return;
        }
        for (TaskPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemandList) {
            TaskNpcPlayerDemandService.getInstance().updateCompletionAmount(taskNpcPlayerDemand.getId(), amount);
            sendTaskDemandScheduleMsg(player, demandType, taskNpcPlayerDemand.getAmount(), taskNpcPlayerDemand.getCompletionAmount() + amount,
                    content, taskNpcPlayerDemand.getTaskNpcPlayerId().intValue(), TaskTypeEnum.NPC);
        }
        // 刷新缓存, 其他监听器按缓存判断整个任务完成
        TaskUtil.taskPut(player);
    }

    /**
     * Reel demands advance only when the player's inventory holds an item that identifies that
     * reel. The match is checked separately for each demand.
     */
    private void reel(Player player, Integer amount, String content, String demandType) {
        // 卷轴任务
        List<TaskReelPlayerDemand> taskReelPlayerDemandList = TaskReelPlayerDemandService.getInstance()
                .findByPlayerAndContent(player.getName(), content, demandType);
        if (CollUtil.isEmpty(taskReelPlayerDemandList)) {
            return;
        }
        // Reel items use the material from material.yml's reel.material, defaulting to PAPER.
        Material material = ItemStackUtil.getMaterial(ConfigUtil.materialConfig.getString("reel.material", Material.PAPER.name()));
        for (TaskReelPlayerDemand taskReelPlayerDemand : taskReelPlayerDemandList) {
            Integer reelId = taskReelPlayerDemand.getReelId();
            PlayerInventory inventory = player.getInventory();
            ItemStack[] contents = inventory.getContents();
            // Every inventory slot is scanned. Empty slots are null and are skipped.
            for (ItemStack itemStack : contents) {
                if (itemStack == null) {
                    continue;
                }
                // Only stacks of one item of the configured reel material can be reel items.
                if (itemStack.getType().equals(material) && itemStack.getAmount() <= 1) {
                    ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
                    // The LURE enchantment level carries the player-facing reel number. Level 0
                    // means the item is not a reel.
                    int enchantLevel = itemMeta.getEnchantLevel(Enchantment.LURE);
                    if (enchantLevel == 0) {
                        continue;
                    }
                    // The item matches this demand only if this player owns the reel and its
                    // playerReelId equals the enchantment level.
                    Optional<TaskReel> taskReelOptional = TaskReelService.getInstance().findByIdAndPlayer(reelId, player.getName());
                    if (taskReelOptional.isPresent() && enchantLevel == taskReelOptional.get().getPlayerReelId()) {
                        // Unlike the daily and NPC passes, this call passes the new total (loaded
                        // completion plus amount), not the increment.
                        TaskReelPlayerDemandService.getInstance().updateCompletionAmount(taskReelPlayerDemand.getId(), taskReelPlayerDemand.getCompletionAmount() + amount);
                        // The loop does not stop at the first match; another matching item in the
                        // inventory sets the same total again.
                        doneTaskReel(player, amount, content, demandType, taskReelPlayerDemand, itemStack);
                    }
                }
            }
        }
    }


    /**
     * The reel is re-read after the update, and the matched item's meta is replaced, on the main
     * thread, with that of a freshly built task item for this reel.
     */
    private void doneTaskReel(Player player, Integer amount, String content, String demandType, TaskReelPlayerDemand taskReelPlayerDemand, ItemStack itemStack) {
        // The reel is reloaded so the item is rebuilt from its stored state after the progress
        // update.
        Optional<TaskReel> taskReelDoneOptional = TaskReelService.getInstance().findByIdAndPlayer(taskReelPlayerDemand.getReelId(), player.getName());
        if (!taskReelDoneOptional.isPresent()) {
            return;
        }
        TaskReel taskReel = taskReelDoneOptional.get();
        // 要求全部完成时卷轴可领取 (物品上的耐久等级), 同 TaskUtil.reelUpdate
        taskReel.setDemandSuccess(TaskReelPlayerDemandService.getInstance().findCountByReelId(taskReel.getId()) ? 0 : 1);
        TaskReelService.getInstance().updateDemandSuccess(taskReel.getId(), taskReel.getDemandSuccess());
        ItemStack taskItemStack = TaskUtil.createTaskItemStack(taskReel);
        // The item belongs to the player's inventory, so its meta is swapped on the main thread.
        // The background pass does not wait for the swap.
        HandySchedulerUtil.runTask(() -> itemStack.setItemMeta(taskItemStack.getItemMeta()));
        // The reel id itself stands in for the task id in the completion check.
        sendTaskDemandScheduleMsg(player, demandType, taskReelPlayerDemand.getAmount(), taskReelPlayerDemand.getCompletionAmount() + amount,
                content, taskReelPlayerDemand.getReelId(), TaskTypeEnum.REEL);
    }

    /**
     * 发送任务要求进度消息
     *
     * @param player           玩家
     * @param demandType       要求类型
     * @param amount           要求数量
     * @param completionAmount 完成数量
     * @param content          内容
     * @param taskPlayerId     任务id
     * @param type             类型
     */
    private void sendTaskDemandScheduleMsg(Player player, String demandType, Integer amount, Integer completionAmount,
                                           String content, Integer taskPlayerId, TaskTypeEnum type) {
        // The progress message is sent for every update, before any completion check.
        PlayerTaskApi.getInstance().sendCurrentProgressMsg(player, demandType, amount, completionAmount, content);
        // Completion handling runs only once the goal is reached; for example, goal 10 with 9 done
        // returns here, and 10 done continues.
        if (completionAmount < amount) {
            return;
        }
        switch (type) {
            case EVERYDAY:
                // A task that no longer exists ends handling silently.
                Optional<TaskPlayer> taskPlayerOptional = Optional.ofNullable(TaskPlayerService.getInstance().findById(taskPlayerId.longValue()));
                if (!taskPlayerOptional.isPresent()) {
                    return;
                }
                TaskPlayer taskPlayer = taskPlayerOptional.get();
                // This message is sent for each demand that reaches its goal, even if the task
                // still has other unfinished demands.
                PlayerTaskApi.getInstance().sendTaskManagerMsg(player, taskPlayer.getTaskName());
                // True means the task still has unfinished demands, so the finish message is held
                // back.
                if (TaskPlayerDemandService.getInstance().findCountByTaskPlayerId(taskPlayerId.longValue())) {
                    return;
                }
                PlayerTaskApi.getInstance().sendTaskFinishMsg(player, taskPlayer.getTaskName());
                // Of the three task kinds, only daily tasks are rewarded automatically.
                autoReward(player, taskPlayer);
                break;
            case NPC:
                Optional<TaskPlayer> taskNpcPlayerOptional = Optional.ofNullable(TaskNpcPlayerService.getInstance().findById(taskPlayerId.longValue()));
                if (!taskNpcPlayerOptional.isPresent()) {
                    return;
                }
                TaskPlayer taskNpcPlayer = taskNpcPlayerOptional.get();
                PlayerTaskApi.getInstance().sendTaskManagerMsg(player, taskNpcPlayer.getTaskName());
                if (TaskNpcPlayerDemandService.getInstance().findCountByTaskNpcPlayerId(taskPlayerId.longValue())) {
                    return;
                }
                PlayerTaskApi.getInstance().sendTaskFinishMsg(player, taskNpcPlayer.getTaskName());
                // NPC and reel tasks only announce that they are finished; no reward is issued
                // here.
                break;
            case REEL:
                Optional<TaskReel> taskReelOptional = Optional.ofNullable(TaskReelService.getInstance().findById(taskPlayerId));
                if (!taskReelOptional.isPresent()) {
                    return;
                }
                TaskReel taskReel = taskReelOptional.get();
                PlayerTaskApi.getInstance().sendTaskManagerMsg(player, taskReel.getTaskName());
                // The reel check counts demands by reel id rather than by a player task id.
                if (TaskReelPlayerDemandService.getInstance().findCountByReelId(taskPlayerId)) {
                    return;
                }
                PlayerTaskApi.getInstance().sendTaskFinishMsg(player, taskReel.getTaskName());
                break;
            default:
        }
    }


    /**
     * 自动发奖
     *
     * @param player     玩家
     * @param taskPlayer 任务
     */
    private synchronized void autoReward(Player player, TaskPlayer taskPlayer) {
        // Automatic rewards are off unless "autoReward" is set in the config.
        if (!ConfigUtil.config.getBoolean("autoReward", false)) {
            return;
        }
        // The task is reloaded because the passed copy may hold an old status.
        Optional<TaskPlayer> taskPlayerOptional = Optional.ofNullable(TaskPlayerService.getInstance().findById(taskPlayer.getId()));
        if (!taskPlayerOptional.isPresent()) {
            return;
        }
        // 如果已经不是未完成状态 不允许提交
        if (taskPlayerOptional.get().getStatus()) {
            return;
        }
        // The status is written before the reward is issued, so a later call sees the task as
        // completed.
        TaskPlayerService.getInstance().updateById(taskPlayer.getId(),true);
        // The reward ids are stored on the task as a string, which is parsed into a list of ids
        // before the rewards are looked up.
        RewardStrategy.getInstance().reward(player, TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskPlayer.getTaskRewards())));
    }

}
