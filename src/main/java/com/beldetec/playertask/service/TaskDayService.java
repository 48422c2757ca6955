/*
 * Records which task ids belong to which date in one table reached through SqlManagerUtil, with
 * one shared instance from getInstance. create must run first to make the table for the chosen
 * storage method. After that, add, findByDate and the delete methods each open a connection, run
 * one statement from TaskDaySqlEnum and close it in finally. SQL errors are printed and swallowed:
 * add returns false, findByDate returns null, and the deletes report nothing either way.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskDaySqlEnum;
import com.beldetec.playertask.entity.TaskDay;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务类
 *
 **/
public class TaskDayService {

    private TaskDayService() {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily and once.
     */
    private static class SingletonHolder {
        private static final TaskDayService INSTANCE = new TaskDayService();
    }

    public static TaskDayService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建表
     *
     * @param storageMethod
     */
    public void create(String storageMethod) {
        // storageMethod is passed to SqlService, which picks between the MySQL and SQLite create
        // statements.
        SqlService.getInstance().createTable(storageMethod, TaskDaySqlEnum.CREATE_MYSQL.getCommand(), TaskDaySqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * 增加数据
     *
     * @param taskDay
     * @return
     */
    public Boolean add(TaskDay taskDay) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TaskDaySqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            ps.setLong(1, taskDay.getTaskId());
            // Parameter 1 is the task id and parameter 2 is a java.sql.Date built from the task
            // date's epoch millis, matching ADD_DATA's placeholder order.
            ps.setDate(2, new Date(taskDay.getTaskDate().getTime()));
            // True when at least one row was inserted.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is handed back even after the
            // return value has been chosen.
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 通过时间查询
     *
     * @param date
     * @return
     */
    public List<Long> findByDate(java.util.Date date) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TaskDaySqlEnum.SELECT_BY_DATE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // The date is converted to java.sql.Date from its epoch millis, the same way add
            // stores it.
            ps.setDate(1, new Date(date.getTime()));
            rst = ps.executeQuery();
            List<Long> ids = new ArrayList<>();
            while (rst.next()) {
                // Only the first column is read, as a task id. A date with no rows gives an empty
                // list.
                ids.add(rst.getLong(1));
            }
            return ids;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Reached only after an SQLException, so callers must tell null (failure) apart from an
        // empty list (no task ids for that date).
        return null;
    }

    /**
     * 通过时间删除
     *
     * @param date
     */
    public void deleteByDate(java.util.Date date) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskDaySqlEnum.DELETE_BY_DATE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setDate(1, new Date(date.getTime()));
            // Removes every row for that date. How many rows were deleted is not reported.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 通过任务id删除
     *
     * @param taskId
     */
    public void deleteByTaskId(Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskDaySqlEnum.DELETE_BY_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            // Removes the task's rows for all dates.
            ps.setLong(1, taskId);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 删除全部
     *
     */
    public void deleteAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskDaySqlEnum.DELETE_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            // Takes no parameters and deletes every row in the table.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }


}
