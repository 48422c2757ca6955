/*
 * Manages the NPC task definitions that tie an NPC id to a task, with paging, lookups and deletes.
 * deleteById reads the row before deleting it. When that delete succeeds, it removes the player
 * task rows and demand rows held under the row's NPC id through the other two services. findNpcId
 * reads only the npcId column, grouped, to list each NPC id once as a string.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.lib.db.Db;
import com.beldetec.playertask.lib.db.enter.Page;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TaskNpcService {
    private TaskNpcService() {
    }

    private static class SingletonHolder {
        private static final TaskNpcService INSTANCE = new TaskNpcService();
    }

    public static TaskNpcService getInstance() {
        return TaskNpcService.SingletonHolder.INSTANCE;
    }

    /**
     * True when insert reports at least one affected row.
     */
    public boolean add(TaskNpc taskNpc) {
        return Db.use(TaskNpc.class).execution().insert(taskNpc) > 0;
    }


    /**
     * Returns at most one definition for the NPC, using a one-row first page.
     */
    public Optional<TaskNpc> existNpcTask(Integer npcId) {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.where().eq(TaskNpc::getNpcId, npcId).limit(1, 1);
        return use.execution().selectOne();
    }

    public Page<TaskNpc> pageByNpcId(Integer npcId, Integer pageNum, Integer pageSize) {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.where().eq(TaskNpc::getNpcId, npcId).limit(pageNum, pageSize).orderByDesc(TaskNpc::getId);
        return use.execution().page();
    }

    public Optional<TaskNpc> findById(Integer id) {
        return Db.use(TaskNpc.class).execution().selectById(id);
    }

    /**
     * No filter and no ordering, unlike pageByNpcId, which sorts by id descending.
     */
    public Page<TaskNpc> page(Integer pageNum, Integer pageSize) {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.where().limit(pageNum, pageSize);
        return use.execution().page();
    }


    public boolean deleteById(Integer id) {
        // The row is read first: the follow-up deletes, run only when a row was removed, take its
        // npcId, not this row id.
        Optional<TaskNpc> taskNpc = findById(id);
        boolean rst = Db.use(TaskNpc.class).execution().deleteById(id) > 0;
        if (rst) {
            // taskNpc.get() is reached only when a row was deleted, which means findById had found
            // that row, so the Optional is present here.
            TaskNpcPlayerService.getInstance().deleteByNpcId(taskNpc.get().getNpcId());
            TaskNpcPlayerDemandService.getInstance().deleteByNpcId(taskNpc.get().getNpcId());
        }
        return rst;
    }

    /**
     * Unlike deleteById, this removes definitions only; player task and demand rows for the task
     * remain.
     */
    public void deleteByTaskId(Integer taskId) {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.where().eq(TaskNpc::getTaskId, taskId);
        use.execution().delete();
    }

    public List<TaskNpc> findAll() {
        return Db.use(TaskNpc.class).execution().list();
    }

    /**
     * Only the isEver column of the row with the given id is changed; the other fields of taskNpc
     * are ignored.
     */
    public void updateIsEverById(TaskNpc taskNpc) {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.update().set(TaskNpc::getIsEver, taskNpc.getIsEver());
        use.where().eq(TaskNpc::getId, taskNpc.getId());
        use.execution().update();
    }

    public List<String> findNpcId() {
        Db<TaskNpc> use = Db.use(TaskNpc.class);
        use.select(TaskNpc::getNpcId);
        use.where().groupBy(TaskNpc::getNpcId);
        List<TaskNpc> list = use.execution().list();
        // Only npcId is selected, so the mapped rows carry just that field, and npcId must be
        // non-null for toString.
        return list.stream().map(s -> s.getNpcId().toString()).collect(Collectors.toList());
    }


}
