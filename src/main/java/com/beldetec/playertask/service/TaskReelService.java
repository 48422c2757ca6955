/*
 * Stores and reads per-player task reels through the Db query builder, numbering each player's
 * reels in a separate sequence and attaching demand rows from TaskReelPlayerDemandService when a
 * reel is loaded. add derives the next per-player number from findPlayerReelIdByPlayer before
 * inserting, so the two must agree on the playerReelId column. findByPlayer turns a player's
 * status-0 reels into TaskPlayer views by fetching all their demands in one call, grouping them by
 * reel id, and resolving each reel's reward id string through TaskRewardsService. The remaining
 * methods delete reels by task id or update one column by reel id.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.entity.TaskReelPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.db.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 任务卷轴服务
 *
 */
public class TaskReelService {

    private TaskReelService() {
    }

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        /**
         * The JVM initialises this holder once, on the first getInstance call, so the single
         * instance is created lazily without explicit locking.
         */
        private static final TaskReelService INSTANCE = new TaskReelService();
    }

    // 获取单例对象的方法
    public static TaskReelService getInstance() {
        return TaskReelService.SingletonHolder.INSTANCE;
    }

    /**
     * 新增玩家任务卷轴记录
     *
     * @param taskReel 任务卷轴
     * @return
     */
    public int add(TaskReel taskReel) {
        // The new reel takes one more than the player's highest playerReelId, or 1 when the player
        // has none; a player whose top reel is 4 gets 5.
        int playerReelIdByPlayer = this.findPlayerReelIdByPlayer(taskReel.getPlayerName());
        taskReel.setPlayerReelId(playerReelIdByPlayer + 1);

        Db<TaskReel> db = Db.use(TaskReel.class);
        return db.execution().insert(taskReel);
    }

    /**
     * 根据卷轴ID查询任务卷轴
     *
     * @param id
     * @return
     */
    public TaskReel findById(Integer id) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // A missing id yields null, and demands are looked up only for a reel that was found.
        TaskReel taskReel = db.execution().selectById(id).orElse(null);
        if (taskReel != null) {
            taskReel.setTaskReelPlayerDemands(TaskReelPlayerDemandService.getInstance().findByReelId(id));
        }
        return taskReel;
    }

    /**
     * 根据卷轴ID和玩家查询任务卷轴
     */
    public Optional<TaskReel> findByIdAndPlayer(Integer id, String playerName) {
        // Empty when the reel is missing or belongs to another player; playerName must be non-null
        // once a reel is found, because equals is called on it.
        return Optional.ofNullable(findById(id)).filter(taskReel -> playerName.equals(taskReel.getPlayerName()));
    }

    /**
     * 根据玩家卷轴记录和玩家ID查询玩家任务卷轴
     *
     * @param playerReelId 玩家卷轴记录
     * @param playerName   玩家
     * @return
     */
    public TaskReel findByPlayerReelIdAndPlayerName(Integer playerReelId, String playerName) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // Both conditions go on the same builder before execution, because playerReelId alone
        // repeats across players: add starts every player's sequence at 1.
        db.where().eq(TaskReel::getPlayerReelId, playerReelId)
                .eq(TaskReel::getPlayerName, playerName);
        TaskReel taskReel = db.execution().selectOne().orElse(null);
        if (taskReel != null) {
            // Demands are keyed by the table id, not by the per-player number used for the lookup.
            taskReel.setTaskReelPlayerDemands(TaskReelPlayerDemandService.getInstance().findByReelId(taskReel.getId()));
        }
        return taskReel;
    }

    /**
     * 根据任务ID查询卷轴数据
     *
     * @param taskId 游戏内任务ID
     * @return
     */
    public List<TaskReel> findByTaskId(Long taskId) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // The Long task id is narrowed with intValue before comparison, so it is expected to fit
        // in an int.
        db.where().eq(TaskReel::getTaskId, taskId.intValue());
        return db.execution().list();
    }

    /**
     * 根据玩家ID查询最大的玩家卷轴ID
     *
     * @param playerName
     * @return
     */
    public int findPlayerReelIdByPlayer(String playerName) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // Sorting by playerReelId descending and limiting the result puts the player's highest
        // number first; with no reels the method returns 0, which makes add start at 1.
        db.where().eq(TaskReel::getPlayerName, playerName)
                .orderByDesc(TaskReel::getPlayerReelId)
                .limit(1, 1);
        TaskReel taskReel = db.execution().selectOne().orElse(null);
        return taskReel != null ? taskReel.getPlayerReelId() : 0;
    }

    /**
     * 根据玩家查找任务记录
     *
     * @param playerName
     * @return
     */
    public List<TaskPlayer> findByPlayer(String playerName) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        db.where().eq(TaskReel::getPlayerName, playerName)
                .eq(TaskReel::getStatus, 0);
        List<TaskReel> list = db.execution().list();
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        // All reel ids go into one demand query, and groupingBy indexes the result by reel id so
        // the loop below needs no further demand lookups.
        List<Integer> reelIds = list.stream().map(TaskReel::getId).collect(Collectors.toList());
        List<TaskReelPlayerDemand> taskReelPlayerDemandList = TaskReelPlayerDemandService.getInstance().findByReelIds(reelIds);
        Map<Integer, List<TaskReelPlayerDemand>> taskReelPlayerDemandsMap = taskReelPlayerDemandList.stream().collect(Collectors.groupingBy(TaskReelPlayerDemand::getReelId));

        List<TaskPlayer> taskReelPlayers = new ArrayList<>();
        for (TaskReel taskReel : list) {
            TaskPlayer taskPlayer = new TaskPlayer();
            taskPlayer.setId(taskReel.getId().longValue());
            taskPlayer.setPlayerName(taskReel.getPlayerName());
            taskPlayer.setTaskId(taskReel.getTaskId().longValue());
            taskPlayer.setTaskName(taskReel.getTaskName());
            taskPlayer.setTaskDemand(taskReel.getTaskDemand());
            taskPlayer.setTaskRewards(taskReel.getTaskRewards());
            // The stored status is turned into a boolean that is true only for 1.
            taskPlayer.setStatus(taskReel.getStatus() == 1);
            taskPlayer.setRarity(taskReel.getRarity());
            taskPlayer.setReelId(taskReel.getId());
            taskPlayer.setPlayerReelId(taskReel.getPlayerReelId());
            // A reel with no demand rows has no map entry, so get returns null and the demand list
            // on taskPlayer is left unset.
            List<TaskReelPlayerDemand> taskReelPlayerDemands = taskReelPlayerDemandsMap.get(taskReel.getId());
            if (CollUtil.isNotEmpty(taskReelPlayerDemands)) {
                List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
                for (TaskReelPlayerDemand taskReelPlayerDemand : taskReelPlayerDemands) {
                    TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                    taskPlayerDemand.setId(taskReelPlayerDemand.getId().longValue());
                    taskPlayerDemand.setPlayerName(taskReelPlayerDemand.getPlayerName());
                    taskPlayerDemand.setType(taskReelPlayerDemand.getType());
                    taskPlayerDemand.setCompletionAmount(taskReelPlayerDemand.getCompletionAmount());
                    taskPlayerDemand.setAmount(taskReelPlayerDemand.getAmount());
                    taskPlayerDemand.setItemStack(taskReelPlayerDemand.getItemStack());
                    taskPlayerDemand.setReelId(taskReelPlayerDemand.getReelId());
                    taskPlayerDemands.add(taskPlayerDemand);
                }
                taskPlayer.setTaskPlayerDemands(taskPlayerDemands);
            }

            // Rewards are fetched per reel from the stored id string; an empty result or a null
            // from findByIds leaves the list null rather than empty.
            if (StrUtil.isNotEmpty(taskReel.getTaskRewards())) {
                List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskReel.getTaskRewards()));
                taskPlayer.setTaskRewardsList(CollUtil.isNotEmpty(taskRewardsList) ? taskRewardsList : null);
            }
            taskReelPlayers.add(taskPlayer);
        }
        return taskReelPlayers;
    }

    /**
     * 根据任务ID删除卷轴数据
     *
     * @param taskId 任务ID
     */
    public void deleteByTaskId(Long taskId) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        db.where().eq(TaskReel::getTaskId, taskId.intValue());
        // Deletes every reel whose task id matches, across all players.
        db.execution().delete();
    }


    /**
     * 更新卷轴状态
     *
     * @param id     任务卷轴ID
     * @param status 状态
     */
    public void updateStatus(Integer id, Integer status) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // Only the status column is set, and the update targets the row with this id.
        db.update().set(TaskReel::getStatus, status);
        db.execution().updateById(id);
    }

    /**
     * 更新卷轴要求是否完成
     *
     * @param id            任务卷轴ID
     * @param demandSuccess 要求是否完成 1:是 0:否
     */
    public void updateDemandSuccess(Integer id, Integer demandSuccess) {
        Db<TaskReel> db = Db.use(TaskReel.class);
        // Same single-column update as updateStatus, here for demandSuccess.
        db.update().set(TaskReel::getDemandSuccess, demandSuccess);
        db.execution().updateById(id);
    }

}
