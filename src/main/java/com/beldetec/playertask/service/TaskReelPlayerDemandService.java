/*
 * Keeps the demand rows of reel tasks through the Db query builder instead of hand-written JDBC.
 * Each method starts a new Db for TaskReelPlayerDemand, adds conditions or assignments, then runs
 * them through execution(). Because the builder is created per call, no condition carries over
 * from one call to the next.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskReelPlayerDemand;
import com.beldetec.playertask.lib.db.Db;

import java.util.List;

/**
 * 卷轴玩家任务索求服务类
 */
public class TaskReelPlayerDemandService {

    private TaskReelPlayerDemandService() {
    }

    private static class SingletonHolder {
        private static final TaskReelPlayerDemandService INSTANCE = new TaskReelPlayerDemandService();
    }

    /**
     * 获取单例对象
     *
     * @return {@link TaskReelPlayerDemandService}
     */
    public static TaskReelPlayerDemandService getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Returns the number the builder reports for the insert.
     */
    public int add(TaskReelPlayerDemand taskReelPlayerDemand) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        return db.execution().insert(taskReelPlayerDemand);
    }


    public List<TaskReelPlayerDemand> findByReelId(Integer reelId) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        db.where().eq(TaskReelPlayerDemand::getReelId, reelId);
        return db.execution().list();
    }


    /**
     * Matches any of the given reel ids in one query.
     */
    public List<TaskReelPlayerDemand> findByReelIds(List<Integer> reelIds) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        db.where().in(TaskReelPlayerDemand::getReelId, reelIds);
        return db.execution().list();
    }

    /**
     * 玩家未完成的、内容和类型相同的卷轴要求
     */
    public List<TaskReelPlayerDemand> findByPlayerAndContent(String playerName, String content, String demandType) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        // The last condition compares two columns, so only demands whose completion amount is
        // still below their amount are returned.
        db.where().eq(TaskReelPlayerDemand::getPlayerName, playerName)
                .eq(TaskReelPlayerDemand::getItemStack, content)
                .eq(TaskReelPlayerDemand::getType, demandType)
                .lt(TaskReelPlayerDemand::getCompletionAmount, TaskReelPlayerDemand::getAmount);
        return db.execution().list();
    }

    /**
     * 卷轴是否还有未完成的要求
     */
    public boolean findCountByReelId(Integer reelId) {
        // Applies the same completion rule in memory over all demands of the reel; no demands
        // gives false.
        return findByReelId(reelId).stream().anyMatch(taskReelPlayerDemand -> taskReelPlayerDemand.getCompletionAmount() < taskReelPlayerDemand.getAmount());
    }

    public void updateCompletionAmount(Integer id, Integer completionAmount) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        // The assignment is registered before updateById, which applies it to the row with the
        // given id.
        db.update().set(TaskReelPlayerDemand::getCompletionAmount, completionAmount);
        db.execution().updateById(id);
    }

    public boolean deleteById(Integer id) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        return db.execution().deleteById(id) > 0;
    }


    /**
     * Deletes every demand row of the given reel.
     */
    public void deleteByReelId(Integer reelId) {
        Db<TaskReelPlayerDemand> db = Db.use(TaskReelPlayerDemand.class);
        db.where().eq(TaskReelPlayerDemand::getReelId, reelId);
        db.execution().delete();
    }
}
