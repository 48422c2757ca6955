/*
 * Stores and reads bindings of tasks to NPCs, covering task id, task name, parent id, NPC id,
 * isEver flag, number and cd, using JDBC statements from TaskNpcSqlEnum. Each method opens its own
 * connection through SqlManagerUtil and closes it in finally, and the class is used only through
 * its singleton. Reads map eight columns by position into TaskNpc. The single-row lookups return
 * the last matching row, and selectPage binds a value derived from the page number. SQL errors are
 * printed and become false, null, 0 or an empty list.
 */
package com.beldetec.playertask.service.npc;

import com.beldetec.playertask.constants.sql.npc.TaskNpcSqlEnum;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskNpcService
 *
 * @description: 任务服务
 **/
public class TaskNpcService {
    /**
     * 私有化构造器
     */
    private TaskNpcService() {
    }

    /**
     * 获取单例的 TaskNpcService 对象。
     */
    private static class SingletonHolder {
        /**
         * Created once, when SingletonHolder is first loaded by getInstance.
         */
        private static final TaskNpcService INSTANCE = new TaskNpcService();
    }

    public static TaskNpcService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建表。
     *
     * @param storageMethod 数据存储方式
     */
    public void create(String storageMethod) {
        // Passes both dialect create statements together with storageMethod to SqlService.
        SqlService.getInstance().createTable(
                storageMethod,
                TaskNpcSqlEnum.CREATE_MYSQL.getCommand(),
                TaskNpcSqlEnum.CREATE_SQ_LITE.getCommand()
        );
    }

    /**
     * 添加任务。
     *
     * @param taskNpc TaskNpc 对象。
     * @return 是否添加成功
     */
    public Boolean add(TaskNpc taskNpc) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TaskNpcSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            ps.setLong(1, taskNpc.getTaskId());
            ps.setString(2, taskNpc.getTaskName());
            // Null optional fields are written as defaults: parentId 0, isEver 1, number 0 and cd
            // 0. taskId and npcId have no default, so a null value throws NullPointerException
            // while unboxing.
            ps.setLong(3, taskNpc.getParentId() != null ? taskNpc.getParentId() : 0);
            ps.setLong(4, taskNpc.getNpcId());
            ps.setLong(5, taskNpc.getIsEver() != null ? taskNpc.getIsEver() : 1);
            ps.setLong(6, taskNpc.getNumber() != null ? taskNpc.getNumber() : 0);
            ps.setLong(7, taskNpc.getCd() != null ? taskNpc.getCd() : 0);
            int rst = ps.executeUpdate();
            // True only when at least one row was inserted; a caught SQLException gives false
            // below.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据 NPC id 查找 TaskNpc。
     *
     * @param npcId         NPC 的 id
     * @return 返回 TaskNpc 对象，如果找不到返回 null
     */
    public TaskNpc findByNpcId(Integer npcId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        TaskNpc taskNpc = null;
        try {
            String selectStr = TaskNpcSqlEnum.SELECT_BY_NPC_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // The Integer npcId is bound with setLong, which widens it; a null npcId throws
            // NullPointerException.
            ps.setLong(1, npcId);
            rst = ps.executeQuery();

            // Each row replaces the previous object, so with several matches the last row wins;
            // with none the method returns null.
            while (rst.next()) {
                taskNpc = new TaskNpc();
                taskNpc.setId(rst.getLong(1));
                taskNpc.setTaskId(rst.getLong(2));
                taskNpc.setTaskName(rst.getString(3));
                // getLong returns 0 for SQL NULL, so a missing parent reads back as 0, the same
                // value that add writes for a null parentId.
                taskNpc.setParentId(rst.getLong(4));
                taskNpc.setNpcId(rst.getInt(5));
                taskNpc.setIsEver(rst.getInt(6));
                taskNpc.setNumber(rst.getInt(7));
                taskNpc.setCd(rst.getInt(8));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpc;
    }

    /**
     * 根据 id 查找 TaskNpc。
     *
     * @param id TaskNpc 的 id
     * @return 返回 TaskNpc 对象，如果找不到返回 null
     */
    public TaskNpc findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        TaskNpc taskNpc = null;
        try {
            String selectStr = TaskNpcSqlEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, id);
            rst = ps.executeQuery();

            // Same last-row-wins mapping as findByNpcId; a null id throws NullPointerException
            // before the query runs.
            while (rst.next()) {
                taskNpc = new TaskNpc();
                taskNpc.setId(rst.getLong(1));
                taskNpc.setTaskId(rst.getLong(2));
                taskNpc.setTaskName(rst.getString(3));
                taskNpc.setParentId(rst.getLong(4));
                taskNpc.setNpcId(rst.getInt(5));
                taskNpc.setIsEver(rst.getInt(6));
                taskNpc.setNumber(rst.getInt(7));
                taskNpc.setCd(rst.getInt(8));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpc;
    }

    /**
     * 分页查询 TaskNpc。
     *
     * @param pageNum 页码
     * @return 返回 TaskNpc 列表
     */
    public List<TaskNpc> selectPage(Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TaskNpc> taskNpcs = new ArrayList<>();
        try {
            String selectStr = TaskNpcSqlEnum.SELECT_PAGE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // The only bound parameter is pageNum * 45. For example, page 0 binds 0 and page 2
            // binds 90. A null pageNum throws NullPointerException while unboxing.
            ps.setInt(1, pageNum * 45);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskNpc taskNpc = new TaskNpc();
                taskNpc.setId(rst.getLong(1));
                taskNpc.setTaskId(rst.getLong(2));
                taskNpc.setTaskName(rst.getString(3));
                taskNpc.setParentId(rst.getLong(4));
                taskNpc.setNpcId(rst.getInt(5));
                taskNpc.setIsEver(rst.getInt(6));
                taskNpc.setNumber(rst.getInt(7));
                taskNpc.setCd(rst.getInt(8));

                taskNpcs.add(taskNpc);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpcs;
    }

    /**
     * 根据 taskNpc ID 删除任务。
     *
     * @param id TaskNpc 的 ID
     * @return 返回是否删除成功
     */
    public Boolean deleteById(Long id) {
        // Delegates the delete to SqlService.removeById with the DELETE_BY_ID statement, and its
        // Boolean result is returned unchanged.
        return SqlService.getInstance().removeById(TaskNpcSqlEnum.DELETE_BY_ID.getCommand(), id);
    }

    /**
     * 根据任务号删除 TaskNpc 任务。
     *
     * @param taskId 任务号
     */
    public void deleteByTaskId(Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskNpcSqlEnum.DELETE_BY_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, taskId);
            // Removes every binding for this task id; the number of deleted rows is discarded.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 查询任务的总数。
     *
     * @return 返回任务总数
     */
    public Integer findCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        int count = 0;
        try {
            String selectStr = TaskNpcSqlEnum.SELECT_COUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();

            // Takes the first column of the result; count stays 0 when no row comes back or when
            // the query fails.
            while (rst.next()) {
                count = rst.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return count;
    }
}
