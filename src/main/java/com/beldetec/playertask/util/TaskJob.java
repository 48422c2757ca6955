/*
 * Deals daily tasks to players and clears them again. An asynchronous timer waits for the
 * configured reset minute, then deletes all player task and demand records and deals new tasks to
 * each online player. setPlayerToDayTask tops a player up to the configured task count. It draws
 * ids by rarity through getTaskIds and stores one TaskPlayer per task plus one TaskPlayerDemand
 * per demand, with progress starting at zero. refreshPlayerTask clears one player's tasks and
 * deals them again, carrying the refresh count forward. The single instance keeps rollTime between
 * timer runs.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * @description: 任务工作
 */
public class TaskJob {
    /**
     * Private so that getInstance's shared instance, and its rollTime, is the only one.
     */
    private TaskJob() {
    }

    private static final TaskJob INSTANCE = new TaskJob();

    public static TaskJob getInstance() {
        return INSTANCE;
    }

    /**
     * The day and minute of the last reset, so that one minute resets once.
     */
    private String rollTime;

    /**
     * 设置异步刷新每日任务
     */
    public void setAsyncTodayTask() {
        // 设置刷新每日任务
        HandySchedulerUtil.runTaskTimerAsynchronously(() -> {
            // The check runs every 20 ticks, starting after 1 tick, so slow ticks do not skip the
            // minute. The reset fires once when the current "HH:mm" equals setTodayDate exactly,
            // e.g. "04:30". A value in any other format never matches.
            LocalDateTime now = LocalDateTime.now();
            // Uses the server's local clock.
            String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
            String setTodayDate = ConfigUtil.config.getString("setTodayDate", "00:00");
            // The date is part of the key, so the same reset minute matches again on the next day.
            String minute = now.toLocalDate() + " " + time;
            if (!setTodayDate.equals(time) || minute.equals(rollTime)) {
                return;
            }
            // rollTime is set before the reset, so later runs in the same minute return at the
            // check above.
            rollTime = minute;
            this.getToday();

        }, 1, 20);
    }

    /**
     * 获取当天任务
     */
    public void getToday() {
        // Deletes every player's records, but only players online now are dealt new tasks here.
        delHistory();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Passing -1 stores a refresh count of 0, because setPlayerToDayTask saves refresh +
            // 1.
            setPlayerToDayTask(player, -1);
        }
    }

    /**
     * 删除历史任务
     */
    public void delHistory() {
        TaskPlayerService.getInstance().deleteAll();
        TaskPlayerDemandService.getInstance().deleteAll();
    }

    /**
     * 刷新玩家任务
     *
     * @param player player
     */
    public void refreshPlayerTask(Player player) {
        // The count is read before the deletion below removes the records that hold it. A stored 2
        // gives new tasks a count of 3.
        int refresh = TaskPlayerService.getInstance().findTaskRefresh(player.getUniqueId(), DateUtil.getToday());

        delPlayerHistory(player);
        setPlayerToDayTask(player, refresh);

        MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("yesRefresh"));
    }

    /**
     * 玩家领取今天的任务，如果上次刷新过任务，会继承刷新次数
     *
     * @param player  player
     * @param refresh 刷新次数
     */
    public synchronized void setPlayerToDayTask(Player player, int refresh) {
        // 任务数量
        int todayTaskNum = ConfigUtil.config.getInt("todayTaskNum", 10);
        // A configured count of zero or less deals no tasks.
        if (todayTaskNum < 1) {
            return;
        }
        Date today = DateUtil.getToday();
        int taskCount = TaskPlayerService.getInstance().findCountByPlayerAndDate(player.getUniqueId(), today);
        // Only the missing tasks are drawn: a count of 10 with 4 already held today draws 6.
        int num = todayTaskNum - taskCount;
        if (num <= 0) {
            return;
        }

        List<Integer> taskIds = getTaskIds(player, num);
        if (CollUtil.isEmpty(taskIds)) {
            return;
        }

        for (Integer taskId : taskIds) {
            Optional<TaskList> taskListOptional = TaskListService.getInstance().findById(taskId);
            // Ids whose task no longer exists are skipped, so the player can end up with fewer
            // than num tasks.
            if (!taskListOptional.isPresent()) {
                continue;
            }

            TaskList taskList = taskListOptional.get();
            TaskPlayer taskPlayer = new TaskPlayer();
            taskPlayer.setPlayerName(player.getName());
            taskPlayer.setPlayerUuid(player.getUniqueId().toString());
            taskPlayer.setTaskId(taskId);
            taskPlayer.setTaskName(taskList.getTaskName());
            taskPlayer.setTaskDemand(taskList.getTaskDemand());
            taskPlayer.setTaskDate(today);
            taskPlayer.setTaskRewards(taskList.getTaskRewards());
            taskPlayer.setStatus(false);
            // 刷新次数
            taskPlayer.setRefresh(refresh + 1);
            // The returned id links each demand row below to this task row.
            Integer id = TaskPlayerService.getInstance().add(taskPlayer);

            // The task's demand field is parsed as a list of demand ids.
            List<TaskDemand> taskDemandList = TaskDemandService.getInstance().findByIds(StrUtil.strToIntList(taskPlayer.getTaskDemand()));
            if (CollUtil.isNotEmpty(taskDemandList)) {
                List<TaskPlayerDemand> taskPlayerDemandList = new ArrayList<>();
                for (TaskDemand taskDemand : taskDemandList) {
                    TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                    taskPlayerDemand.setTaskPlayerId(id);
                    taskPlayerDemand.setPlayerName(player.getName());
                    taskPlayerDemand.setPlayerUuid(player.getUniqueId().toString());
                    taskPlayerDemand.setType(taskDemand.getType());
                    // Progress starts at zero, and the target amount and item are copied from the
                    // demand definition.
                    taskPlayerDemand.setCompletionAmount(0);
                    taskPlayerDemand.setAmount(taskDemand.getAmount());
                    taskPlayerDemand.setItemStack(taskDemand.getItemStack());
                    taskPlayerDemand.setTaskDate(today);
                    taskPlayerDemandList.add(taskPlayerDemand);
                }
                // Demands are saved in one batch, and only when the task has any.
                TaskPlayerDemandService.getInstance().addBatch(taskPlayerDemandList);
            }

        }
    }

    /**
     * 获取抽取的任务id列表
     *
     * @param player       player
     * @param todayTaskNum todayTaskNum
     * @return List Integer
     */
    private List<Integer> getTaskIds(Player player, Integer todayTaskNum) {
        List<Integer> ids = new ArrayList<>();

        // The map gives, for this player, how many tasks to draw from each rarity.
        Map<String, Integer> typeMap = RarityEnum.getTypeMap(player, todayTaskNum);
        for (String rarity : typeMap.keySet()) {
            // The third argument limits how many everyday task ids are returned for this rarity.
            List<Integer> idList = TaskListService.getInstance().findAllId(TaskTypeEnum.EVERYDAY.getType(), rarity, typeMap.get(rarity));
            ids.addAll(idList);

            // One message per rarity, giving the player name, rarity and count.
            String msg = player.getName() + "进行任务抽取,类型:" + BaseUtil.getMsgNotColor("rarity." + rarity) + ",数量:" + typeMap.get(rarity);
            TaskUtil.sendMsg(msg);
        }

        // Any shortfall is filled from every rarity. num plus the number already chosen are
        // fetched, so num remain after the chosen ones are removed when the pool holds enough.
        int num = todayTaskNum - ids.size();
        if (num > 0) {
            List<Integer> allId = TaskListService.getInstance().findAllId(TaskTypeEnum.EVERYDAY.getType(), null, num + ids.size());
            // Removes any id already drawn, so no task is given twice.
            allId.removeAll(ids);
            Collections.shuffle(allId);
            // Stops early when the pool has fewer ids than needed.
            for (int i = 0; i < num && i < allId.size(); i++) {
                ids.add(allId.get(i));
            }
        }

        return ids;
    }

    /**
     * 删除任务
     *
     * @param player player
     */
    private void delPlayerHistory(Player player) {
        // Deletes this player's records by UUID, whatever their date.
        TaskPlayerService.getInstance().deleteByPlayer(player.getUniqueId());
        TaskPlayerDemandService.getInstance().deleteByPlayer(player.getUniqueId());
    }

}
