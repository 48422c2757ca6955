/*
 * Builds each day's shared task list and the per-player task rows in the database. A repeating
 * asynchronous timer runs delHistory, setTodayTask and setTodayTimes once when the clock reaches
 * the configured minute. setTodayTask draws task ids through getTaskIds, records them as TaskDay
 * rows, and then copies them to every online player through addPlayerTask. setPlayerTask does the
 * same for a single player, but only once the TaskDay rows exist and the player has none for
 * today. refreshPlayerTask replaces one player's rows with a freshly drawn set. TaskUtil.taskPut
 * is called after a player's rows are in place.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskDay;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskDayService;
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

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 定时设置当天任务工具类
 */
public class SetTodayTaskUtil {
    private SetTodayTaskUtil() {
    }

    private static final SetTodayTaskUtil INSTANCE = new SetTodayTaskUtil();

    public static SetTodayTaskUtil getInstance() {
        return INSTANCE;
    }


    /**
     * setTodayDate: "00:00"
     */
    public void setAsyncTodayTask() {
        // Runs off the main thread every 20 ticks (about one second at 20 TPS), starting at once,
        // so slow ticks do not skip the configured minute. The minute of the last roll is kept, so
        // the "HH:mm" match below fires once a day.
        new BukkitRunnable() {
            // Date and minute of the last roll, such as "2024-… 00:00" in LocalDate ISO form,
            // which stays null until the first roll.
            private String rollTime;

            @Override
            public void run() {
                LocalDateTime now = LocalDateTime.now();
                String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
                // Read on every tick, so a reloaded config changes the roll time without a
                // restart. The value must match zero-padded HH:mm exactly, so "0:00" never fires.
                String setTodayDate = ConfigUtil.config.getString("setTodayDate", "00:00");
                String minute = now.toLocalDate() + " " + time;
                // For example, with setTodayDate "00:00", the first tick at 00:00 gives a minute
                // unequal to rollTime, so the roll runs. Later ticks in that minute equal rollTime
                // and return early.
                if (!setTodayDate.equals(time) || minute.equals(rollTime)) {
                    return;
                }
                // rollTime is set before the work starts, so an exception in a later step does not
                // cause a retry on every tick of that minute.
                rollTime = minute;
                //删除历史数据
                delHistory();
                //每天任务
                setTodayTask();
                //刷新玩家次数
                setTodayTimes();
            }
        }.runTaskTimerAsynchronously(PlayerTask.getInstance(), 0L, 20L);
    }

    /**
     * 删除历史数据
     */
    public void delHistory() {
        // All rows in all three tables are deleted, not only past dates, so the setTodayTask that
        // follows finds no TaskDay rows and always rebuilds.
        TaskDayService.getInstance().deleteAll();
        TaskPlayerService.getInstance().deleteAll();
        TaskPlayerDemandService.getInstance().deleteAll();
    }

    /**
     * 刷新每天任务
     */
    public void setTodayTask() {
        //判断是否以及刷新过每天任务
        List<Long> todayTaskIds = TaskDayService.getInstance().findByDate(DateUtil.getToday());
        // Rows for today already exist, so the method returns to avoid adding a second set when it
        // is called again on the same day.
        if (CollUtil.isNotEmpty(todayTaskIds)) {
            return;
        }
        //获取担当天任务id list
        List<Long> taskIds = getTaskIds();
        // Empty when the configured task count is below 1 or no everyday tasks match, and then no
        // TaskDay rows or player tasks are created.
        if (CollUtil.isEmpty(taskIds)) {
            return;
        }
        for (Long id : taskIds) {
            TaskDay taskDay = new TaskDay();
            taskDay.setTaskId(id);
            taskDay.setTaskDate(DateUtil.getToday());
            TaskDayService.getInstance().add(taskDay);
        }
        //初始化玩家任务
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only players online at this moment get their tasks here, and others get them later
            // through setPlayerTask.
            setPlayerTask(player);
        }
    }

    /**
     * 刷新玩家任务
     */
    public void refreshPlayerTask(Player player) {
        // New ids come from getTaskIds and not from the TaskDay rows, so this player's set can
        // differ from today's shared set. The success message is sent only when some ids were
        // drawn, although the old rows are deleted in either case.
        Date today = DateUtil.getToday();
        TaskPlayerService.getInstance().deleteByDateAndName(today, player.getName());
        TaskPlayerDemandService.getInstance().deleteByDateAndName(today, player.getName());
        List<Long> taskIds = getTaskIds();
        if (CollUtil.isEmpty(taskIds)) {
            return;
        }
        addPlayerTask(today, player, taskIds);
        player.sendMessage(BaseUtil.getLangMsg("refresh.succeedMsg"));
    }

    /**
     * 针对单个设置任务
     */
    public void setPlayerTask(Player player) {
        Date today = DateUtil.getToday();
        //判断是否以及刷新过每天任务
        List<Long> todayTaskIds = TaskDayService.getInstance().findByDate(today);
        // The day's shared list has not been built yet, so there is nothing to copy.
        if (CollUtil.isEmpty(todayTaskIds)) {
            return;
        }
        //判断玩家最新数据是否为以第一次初始化任务
        List<TaskPlayer> taskPlayers = TaskPlayerService.getInstance().findByPlayer(player.getName(), today);
        // The player already has today's rows, so they are only loaded into TaskUtil, which avoids
        // duplicate rows.
        if (CollUtil.isNotEmpty(taskPlayers)) {
            TaskUtil.taskPut(player);
            return;
        }
        addPlayerTask(today, player, todayTaskIds);
    }

    /**
     * 获取对应数量稀有度的每日任务id
     *
     * @return java.util.List<java.lang.Long>
     */
    private List<Long> getTaskIds() {
        List<Long> ids = new ArrayList<>();
        int todayTaskNum = TaskUtil.getTodayTaskNum();
        if (todayTaskNum < 1) {
            return ids;
        }
        // Maps each rarity to a count, and that count is passed to findAllId for that rarity. The
        // rarity results are simply concatenated.
        Map<String, Integer> typeMap = RarityEnum.getTypeMap(todayTaskNum);
        for (String rarity : typeMap.keySet()) {
            List<Long> idList = TaskListService.getInstance().
                    findAllId(TaskTypeEnum.EVERYDAY.getType(), rarity, typeMap.get(rarity));
            ids.addAll(idList);
        }
        // For example, 5 tasks wanted and 3 found by rarity gives num 2, so 2 random everyday ids
        // are added from those not already chosen. If fewer remain, the list ends up shorter. A
        // negative num, when rarity results exceed the wanted count, adds nothing and trims
        // nothing.
        int num = todayTaskNum - ids.size();
        if (num > 0) {
            List<Long> allId = TaskListService.getInstance().findAllId(TaskTypeEnum.EVERYDAY.getType());
            // Removing ids that are already picked before shuffling keeps the top-up from
            // repeating a task.
            allId.removeAll(ids);
            Collections.shuffle(allId);
            for (int i = 0; i < num && i < allId.size(); i++) {
                ids.add(allId.get(i));
            }
        }
        return ids;
    }

    /**
     * 针对单个玩家添加任务
     */
    private void addPlayerTask(Date today, Player player, List<Long> taskIds) {
        if (CollUtil.isEmpty(taskIds)) {
            return;
        }
        //绑定每天任务模版，为玩家添加任务
        for (Long taskId : taskIds) {
            TaskList taskList = TaskListService.getInstance().findById(taskId);
            TaskPlayer taskPlayer = new TaskPlayer();
            taskPlayer.setPlayerName(player.getName());
            taskPlayer.setTaskId(taskId);
            taskPlayer.setTaskName(taskList.getTaskName());
            taskPlayer.setTaskDemand(taskList.getTaskDemand());
            taskPlayer.setTaskDate(today);
            taskPlayer.setTaskRewards(taskList.getTaskRewards());
            taskPlayer.setStatus(false);
            // Demand rows are created only when the insert returns a positive id. Each demand row
            // starts at completion 0, with the amount and item copied from the template.
            long id = TaskPlayerService.getInstance().add(taskPlayer);
            if (id > 0) {
                List<TaskDemand> taskDemandList = TaskDemandService.getInstance().
                        findByIds(StrUtil.strToLongList(taskPlayer.getTaskDemand()));
                if (taskDemandList != null && taskDemandList.size() > 0) {
                    for (TaskDemand taskDemand : taskDemandList) {
                        TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                        taskPlayerDemand.setTaskPlayerId(id);
                        taskPlayerDemand.setPlayerName(player.getName());
                        taskPlayerDemand.setType(taskDemand.getType());
                        taskPlayerDemand.setCompletionAmount(0);
                        taskPlayerDemand.setAmount(taskDemand.getAmount());
                        taskPlayerDemand.setItemStack(taskDemand.getItemStack());
                        taskPlayerDemand.setTaskDate(today);
                        TaskPlayerDemandService.getInstance().add(taskPlayerDemand);
                    }
                }
            }
        }
        // Called once after all tasks are added, even if some inserts returned no id.
        TaskUtil.taskPut(player);
    }

    /**
     * 重置每天任务可刷新次数
     */
    private void setTodayTimes() {
        if (TaskConstants.PLAYER_TIMES_MAP == null || TaskConstants.PLAYER_TIMES_MAP.size() < 1) {
            return;
        }
        // Zeroes every player's refresh count while keeping the keys, and a null or empty map is
        // skipped.
        TaskConstants.PLAYER_TIMES_MAP.replaceAll((u, v) -> 0);
    }
}
