/*
 * Reads and writes task demand rows through SqlManagerUtil, with one shared instance from
 * getInstance. Each row holds a type, an amount and a serialised item stack. create makes the
 * table first. Every other method opens its own connection, binds parameters into a statement from
 * TaskDemandSqlEnum, maps result columns 1 to 4 onto id, type, amount and item stack, and closes
 * everything in finally. SQL errors are printed, not thrown: lists come back null or partial
 * depending on the method, booleans come back false and counts come back 0. An empty type means
 * all types in both selectPageByType and findCount.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskDemandSqlEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务类
 *
 **/
public class TaskDemandService {

    private TaskDemandService() {

    }

    private static class SingletonHolder {
        private static final TaskDemandService INSTANCE = new TaskDemandService();
    }

    public static TaskDemandService getInstance() {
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
        SqlService.getInstance().createTable(storageMethod, TaskDemandSqlEnum.CREATE_MYSQL.getCommand(), TaskDemandSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * 增加数据
     *
     * @param taskDemand
     * @return
     */
    public Boolean add(TaskDemand taskDemand) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TaskDemandSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            ps.setString(1, taskDemand.getType());
            // Parameters are bound in the order type, amount, item stack. The id is not bound
            // here.
            ps.setLong(2, taskDemand.getAmount());
            ps.setString(3, taskDemand.getItemStack());
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 通过id集合查询
     *
     * @param ids
     * @return
     */
    public List<TaskDemand> findByIds(List<Long> ids) {
        // A null or empty id list returns null without opening a connection, because an IN list
        // with no placeholders would be invalid SQL.
        if (ids == null || ids.size() == 0) {
            return null;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TaskDemandSqlEnum.SELECT_BY_IDS.getCommand());
            // Appends one placeholder per id and closes the parenthesis that the SELECT_BY_IDS
            // prefix leaves open. Three ids give "?,?,?)".
            for (int i = 0; i < ids.size(); i++) {
                if (i == ids.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql.toString());
            for (int i = 0; i < ids.size(); i++) {
                // JDBC parameters are 1-based, so the id at index i binds to parameter i + 1.
                ps.setLong(i + 1, ids.get(i));
            }
            rst = ps.executeQuery();
            List<TaskDemand> taskDemands = new ArrayList<>();
            // Ids with no matching row are simply absent from the result.
            while (rst.next()) {
                TaskDemand taskDemand = new TaskDemand();
                taskDemand.setId(rst.getLong(1));
                taskDemand.setType(rst.getString(2));
                taskDemand.setAmount(rst.getInt(3));
                taskDemand.setItemStack(rst.getString(4));
                taskDemands.add(taskDemand);
            }
            return taskDemands;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * 分页查询
     *
     * @param type
     * @param pageNum
     * @return
     */
    public List<TaskDemand> selectPageByType(String type, Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        // Created before the try, so a failure part-way through still returns the rows read so far
        // rather than null.
        List<TaskDemand> taskDemands = new ArrayList<>();
        try {
            String selectStr = TaskDemandSqlEnum.SELECT_PAGE.getCommand();
            // A non-empty type switches to the query that filters by type, which moves the page
            // parameter from index 1 to index 2.
            if (StrUtil.isNotEmpty(type)) {
                selectStr = TaskDemandSqlEnum.SELECT_PAGE_BY_TYPE.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            if (StrUtil.isNotEmpty(type)) {
                ps.setString(1, type);
                // The page parameter is pageNum times 45: page 0 binds 0 and page 2 binds 90. A
                // null pageNum throws when it is unboxed.
                ps.setInt(2, pageNum * 45);
            } else {
                ps.setInt(1, pageNum * 45);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskDemand taskDemand = new TaskDemand();
                taskDemand.setId(rst.getLong(1));
                taskDemand.setType(rst.getString(2));
                taskDemand.setAmount(rst.getInt(3));
                taskDemand.setItemStack(rst.getString(4));
                taskDemands.add(taskDemand);
            }
            return taskDemands;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskDemands;
    }

    /**
     * 查询数量
     *
     * @param type 类型, 为空时统计全部
     * @return
     */
    public Integer findCount(String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        // Stays 0 when the query fails or returns no row.
        int count = 0;
        try {
            String selectStr = TaskDemandSqlEnum.SELECT_COUNT.getCommand();
            // A non-empty type counts that type only, as selectPageByType pages it.
            if (StrUtil.isNotEmpty(type)) {
                selectStr = TaskDemandSqlEnum.SELECT_COUNT_BY_TYPE.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            if (StrUtil.isNotEmpty(type)) {
                ps.setString(1, type);
            }
            rst = ps.executeQuery();
            // A count query gives one row; if more rows came back, the last one would win.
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

    /**
     * 通过id删除
     *
     * @param id
     */
    public Boolean deleteById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskDemandSqlEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            int rst = ps.executeUpdate();
            // False when no row had that id, as well as after an SQL error.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /***
     * 查询所有
     * @return
     */
    public List<TaskDemand> selectAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        // Like selectPageByType, a failure returns the rows read so far instead of null.
        List<TaskDemand> taskDemands = new ArrayList<>();
        try {
            String selectStr = TaskDemandSqlEnum.SELECT_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskDemand taskDemand = new TaskDemand();
                taskDemand.setId(rst.getLong(1));
                taskDemand.setType(rst.getString(2));
                taskDemand.setAmount(rst.getInt(3));
                taskDemand.setItemStack(rst.getString(4));
                taskDemands.add(taskDemand);
            }
            return taskDemands;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskDemands;
    }

    /**
     * 通过id修改物品
     *
     * @param itemStack
     * @param id
     * @return
     */
    public Boolean updateItemStack(String itemStack, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskDemandSqlEnum.UPDATE_ITEM_STACK.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // Parameter 1 is the new serialised item and parameter 2 is the row id, following
            // UPDATE_ITEM_STACK's placeholder order.
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            // True only if a row with that id existed and was updated.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }


}
