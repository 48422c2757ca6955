/*
 * Stores and queries the demand rows of a player's NPC task through the query builder from Db.use.
 * Each row holds a target amount and a completion amount. Each method builds its filter or update
 * on a fresh Db handle and then runs it through execution(), so calls share no state beyond the
 * single instance from getInstance. A demand counts as unfinished while its completion amount is
 * below its amount, the rule that findByPlayerAndContent and findCountByTaskNpcPlayerId both
 * apply.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskNpcPlayerDemand;
import com.beldetec.playertask.lib.db.Db;

import java.util.List;
import java.util.UUID;

public class TaskNpcPlayerDemandService {
    private TaskNpcPlayerDemandService() {
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, so class
     * initialisation gives lazy, thread-safe creation of the one instance.
     */
    private static class SingletonHolder {
        private static final TaskNpcPlayerDemandService INSTANCE = new TaskNpcPlayerDemandService();
    }

    public static TaskNpcPlayerDemandService getInstance() {
        return TaskNpcPlayerDemandService.SingletonHolder.INSTANCE;
    }

    /**
     * True only when insert reports more than zero affected rows.
     */
    public Boolean add(TaskNpcPlayerDemand taskNpcPlayerDemand) {
        return Db.use(TaskNpcPlayerDemand.class).execution().insert(taskNpcPlayerDemand) > 0;
    }


    public List<TaskNpcPlayerDemand> findByTaskNpcPlayerId(Integer taskNpcPlayerId) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.where().eq(TaskNpcPlayerDemand::getTaskNpcPlayerId, taskNpcPlayerId);
        return use.execution().list();
    }

    /**
     * Matches the player, the stored item-stack string exactly against content, and the demand
     * type. The lt clause compares two columns, so a demand at 5 of 5 is dropped while one at 3 of
     * 5 is kept.
     */
    public List<TaskNpcPlayerDemand> findByPlayerAndContent(UUID playerUuid, String content, String demandType) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.where().eq(TaskNpcPlayerDemand::getPlayerUuid, playerUuid)
                .eq(TaskNpcPlayerDemand::getItemStack, content)
                .eq(TaskNpcPlayerDemand::getType, demandType)
                .lt(TaskNpcPlayerDemand::getCompletionAmount, TaskNpcPlayerDemand::getAmount);
        return use.execution().list();
    }

    /**
     * 是否还有未完成的需求
     *
     * @param taskNpcPlayerId 玩家npc任务id
     * @return 有未完成的需求时为true
     **/
    public boolean findCountByTaskNpcPlayerId(Integer taskNpcPlayerId) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.where()
                .eq(TaskNpcPlayerDemand::getTaskNpcPlayerId, taskNpcPlayerId)
                .lt(TaskNpcPlayerDemand::getCompletionAmount, TaskNpcPlayerDemand::getAmount);
        return use.execution().count() > 0;
    }

    /**
     * 用更新字段数量来避免并发问题
     *
     * @param id               任务需求id
     * @param completionAmount 完成情况
     * @return 是否更新成功
     **/
    public Boolean updateCompletionAmount(Integer id, Integer completionAmount) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        // The new value is built from the stored completion column plus the given amount, so the
        // change is applied in the database rather than written from a value read earlier; a
        // negative amount lowers it.
        use.update()
                .add(TaskNpcPlayerDemand::getCompletionAmount, TaskNpcPlayerDemand::getCompletionAmount, completionAmount);
        return use.execution().updateById(id) > 0;
    }

    public void deleteByTaskNpcPlayerId(Integer taskNpcPlayerId) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.where().eq(TaskNpcPlayerDemand::getTaskNpcPlayerId, taskNpcPlayerId);
        use.execution().delete();
    }

    public void deleteByNpcId(Integer npcId) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.where().eq(TaskNpcPlayerDemand::getNpcId, npcId);
        use.execution().delete();
    }

    public List<TaskNpcPlayerDemand> selectAll() {
        return Db.use(TaskNpcPlayerDemand.class).execution().list();
    }

    /**
     * The update result is not returned, so callers cannot tell whether a row with this id
     * existed.
     */
    public void updateItemStack(String itemStack, Integer id) {
        Db<TaskNpcPlayerDemand> use = Db.use(TaskNpcPlayerDemand.class);
        use.update().set(TaskNpcPlayerDemand::getItemStack, itemStack);
        use.execution().updateById(id);
    }


}
