/*
 * Reads and writes a player's NPC task records and fills in their display data from other
 * services. The list, page and by-id lookups pass every row found through setData, which attaches
 * the row's demand rows, its reward rows and the rarity and description of its task. existTask,
 * existNpcTask and findByTaskId return rows without this enrichment. updateStatusById stamps the
 * task date that existTask and findByTaskId sort by. Only deleteById also removes demand rows; the
 * other deletes touch this table alone.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskNpcPlayer;
import com.beldetec.playertask.entity.TaskNpcPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.db.Db;
import com.beldetec.playertask.lib.db.enter.Page;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class TaskNpcPlayerService {
    private TaskNpcPlayerService() {
    }

    private static class SingletonHolder {
        private static final TaskNpcPlayerService INSTANCE = new TaskNpcPlayerService();
    }

    public static TaskNpcPlayerService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the raw value from insert, unlike the Boolean add methods of the sibling services.
     */
    public int add(TaskNpcPlayer taskNpcPlayer) {
        return Db.use(TaskNpcPlayer.class).execution().insert(taskNpcPlayer);
    }

    /**
     * The task date is reset to now on every status change, and existTask and findByTaskId order
     * by that date.
     */
    public Boolean updateStatusById(Integer id, Boolean status) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.update().set(TaskNpcPlayer::getStatus, status)
                .set(TaskNpcPlayer::getTaskDate, new Date());
        return use.execution().updateById(id) > 0;
    }

    /**
     * Results are newest first by id, and each returned row is filled by setData, which costs up
     * to three further lookups per row.
     */
    public List<TaskNpcPlayer> findByPlayerAndNpcId(UUID playerUuid, Integer npcId) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .eq(TaskNpcPlayer::getNpcId, npcId)
                .orderByDesc(TaskNpcPlayer::getId);
        List<TaskNpcPlayer> list = use.execution().list();
        if (CollUtil.isNotEmpty(list)) {
            for (TaskNpcPlayer taskNpcPlayer : list) {
                setData(taskNpcPlayer);
            }
        }
        return list;

    }

    /**
     * Matches any of the given task NPC ids for this player; each row is enriched as in
     * findByPlayerAndNpcId.
     */
    public List<TaskNpcPlayer> findByPlayerAndTaskNpcId(UUID playerUuid, List<Integer> taskNpcIds) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .in(TaskNpcPlayer::getTaskNpcId, taskNpcIds)
                .orderByDesc(TaskNpcPlayer::getId);
        List<TaskNpcPlayer> list = use.execution().list();
        if (CollUtil.isNotEmpty(list)) {
            for (TaskNpcPlayer taskNpcPlayer : list) {
                setData(taskNpcPlayer);
            }
        }
        return list;
    }

    /**
     * Same filter as the list overload but for a single task NPC id; rows are sorted by id
     * descending before selectOne runs, and a found row is filled by setData.
     */
    public Optional<TaskNpcPlayer> findByPlayerAndTaskNpcId(UUID playerUuid, Integer taskNpcId) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .eq(TaskNpcPlayer::getTaskNpcId, taskNpcId)
                .orderByDesc(TaskNpcPlayer::getId);
        Optional<TaskNpcPlayer> taskNpcPlayerOptional = use.execution().selectOne();
        taskNpcPlayerOptional.ifPresent(this::setData);
        return taskNpcPlayerOptional;
    }

    /**
     * A null status leaves the status filter out, so rows of any status match; the row returned is
     * not enriched by setData.
     */
    public Optional<TaskNpcPlayer> existNpcTask(UUID playerUuid, Integer taskId, Boolean status) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .eq(TaskNpcPlayer::getTaskId, taskId)
                .eq(status != null, TaskNpcPlayer::getStatus, status);
        return use.execution().selectOne();
    }

    public Optional<TaskNpcPlayer> findById(Integer id) {
        Optional<TaskNpcPlayer> taskNpcPlayerOptional = Db.use(TaskNpcPlayer.class).execution().selectById(id);
        taskNpcPlayerOptional.ifPresent(this::setData);
        return taskNpcPlayerOptional;

    }

    /**
     * Only rows with status true count. They are sorted by task date descending and limited to
     * page 1 with size 1, the same pageNum, pageSize order that page() passes, so the most
     * recently stamped row is returned.
     */
    public Optional<TaskNpcPlayer> existTask(UUID playerUuid, Integer taskId) {

        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .eq(TaskNpcPlayer::getTaskId, taskId)
                .eq(TaskNpcPlayer::getStatus, true)
                .orderByDesc(TaskNpcPlayer::getTaskDate)
                .limit(1, 1);
        return use.execution().selectOne();
    }

    public List<TaskNpcPlayer> findByTaskId(Integer taskId) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where().eq(TaskNpcPlayer::getTaskId, taskId).orderByDesc(TaskNpcPlayer::getTaskDate);
        return use.execution().list();
    }

    /**
     * Demands and rewards are set to null rather than to an empty list when nothing is found, so
     * readers must null-check. Rewards are left untouched when the row's reward-id string is
     * empty. The task id must be non-null, because longValue() is called on it. A missing task
     * list leaves rarity and description as they were.
     */
    private void setData(TaskNpcPlayer taskNpcPlayer) {
        List<TaskNpcPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().findByTaskNpcPlayerId(taskNpcPlayer.getId());
        taskNpcPlayer.setTaskPlayerDemands(CollUtil.isNotEmpty(taskNpcPlayerDemands) ? taskNpcPlayerDemands : null);
        if (StrUtil.isNotEmpty(taskNpcPlayer.getTaskRewards())) {
            List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskNpcPlayer.getTaskRewards()));
            taskNpcPlayer.setTaskRewardsList(CollUtil.isNotEmpty(taskRewardsList) ? taskRewardsList : null);
        }
        Optional<TaskList> taskListOptional = Optional.ofNullable(TaskListService.getInstance().findById(taskNpcPlayer.getTaskId().longValue()));
        if (taskListOptional.isPresent()) {
            TaskList taskList = taskListOptional.get();
            taskNpcPlayer.setRarity(taskList.getRarity());
            taskNpcPlayer.setDescription(taskList.getDescription());
        }
    }

    public void deleteByNpcId(Integer npcId) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where().eq(TaskNpcPlayer::getNpcId, npcId);
        use.execution().delete();
    }

    public void deleteById(Integer id) {
        // The demand rows keyed by this same id are removed after the row itself.
        Db.use(TaskNpcPlayer.class).execution().deleteById(id);
        //同步删除明细
        TaskNpcPlayerDemandService.getInstance().deleteByTaskNpcPlayerId(id);
    }


    /**
     * Removes player task rows only; their demand rows stay in place.
     */
    public void deleteByTaskId(Integer taskId) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where().eq(TaskNpcPlayer::getTaskId, taskId);
        use.execution().delete();
    }

    /**
     * pageNum and pageSize go to limit as given, and each record on the returned page is filled by
     * setData before the page is returned.
     */
    public Page<TaskNpcPlayer> page(UUID playerUuid, Integer pageNum, Integer pageSize) {
        Db<TaskNpcPlayer> use = Db.use(TaskNpcPlayer.class);
        use.where()
                .eq(TaskNpcPlayer::getPlayerUuid, playerUuid)
                .limit(pageNum, pageSize)
                .orderByDesc(TaskNpcPlayer::getId);
        Page<TaskNpcPlayer> page = use.execution().page();
        if (CollUtil.isNotEmpty(page.getRecords())) {
            for (TaskNpcPlayer taskNpcPlayer : page.getRecords()) {
                setData(taskNpcPlayer);
            }
        }
        return page;

    }
}
