/*
 * Stores and reads the demand rows of player tasks through JDBC, one row per requirement, each
 * linked to a player task id. Every method takes a fresh connection from SqlManagerUtil, binds
 * parameters into a command from TaskPlayerDemandSqlEnum, and releases the connection, statement
 * and result set through closeSql in a finally block. SQL failures are printed and turned into a
 * neutral result: false, an empty or partial list, or nothing at all. Player names are lowercased
 * before they are written or matched, so name filters ignore case. One shared instance is reached
 * through getInstance.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskPlayerDemandSqlEnum;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.core.StrUtil;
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
 * 玩家任务索求服务类
 */
public class TaskPlayerDemandService {

    /**
     * Private, so the holder below is the only place an instance is built.
     */
    private TaskPlayerDemandService() {
    }

    /**
     * Holder idiom: the JVM loads this class, and so creates INSTANCE, only on the first
     * getInstance call, which makes creation lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final TaskPlayerDemandService INSTANCE = new TaskPlayerDemandService();
    }

    /**
     * 获取单例对象
     *
     * @return {@link TaskPlayerDemandService}
     */
    public static TaskPlayerDemandService getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 创建表
     *
     * @param storageMethod 存储类型
     */
    public void create(String storageMethod) {
        // Passes both the MySQL and the SQLite create commands, leaving the choice between them to
        // SqlService with storageMethod.
        SqlService.getInstance().createTable(storageMethod, TaskPlayerDemandSqlEnum.CREATE_MYSQL.getCommand(), TaskPlayerDemandSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * Inserts one demand row and returns true when at least one row was written. An SQLException
     * is printed and yields false. Parameters 1 to 7 follow the column order of the insert
     * command, so any change here must match that command.
     */
    public Boolean add(TaskPlayerDemand taskPlayerDemand) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TaskPlayerDemandSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            ps.setLong(1, taskPlayerDemand.getTaskPlayerId());
            // Lowercased on write so that the name filters in the delete and content lookups,
            // which also lowercase their input, match whatever case the caller used.
            ps.setString(2, taskPlayerDemand.getPlayerName().toLowerCase());
            ps.setString(3, taskPlayerDemand.getType());
            ps.setLong(4, taskPlayerDemand.getCompletionAmount());
            ps.setLong(5, taskPlayerDemand.getAmount());
            ps.setString(6, taskPlayerDemand.getItemStack());
            // The java.util.Date is converted to java.sql.Date with the same millisecond value and
            // bound as an SQL DATE.
            ps.setDate(7, new java.sql.Date(taskPlayerDemand.getTaskDate().getTime()));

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
     * Returns null rather than an empty list for a null or zero id. Otherwise it returns every
     * demand row of that player task, which is empty when nothing matches or the query fails.
     */
    public List<TaskPlayerDemand> findByTaskPlayerId(Long taskPlayerId) {
        if (taskPlayerId == null || taskPlayerId == 0) {
            return null;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
        try {
            String selectStr = TaskPlayerDemandSqlEnum.SELECT_BY_TASK_PLAYER_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, taskPlayerId);
            rst = ps.executeQuery();
            // Columns are read by position in this order: id, player task id, name, type,
            // completion amount, amount, item stack, date. The select command must keep that
            // order.
            while (rst.next()) {
                TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                taskPlayerDemand.setId(rst.getLong(1));
                taskPlayerDemand.setTaskPlayerId(rst.getLong(2));
                taskPlayerDemand.setPlayerName(rst.getString(3));
                taskPlayerDemand.setType(rst.getString(4));
                taskPlayerDemand.setCompletionAmount(rst.getInt(5));
                taskPlayerDemand.setAmount(rst.getInt(6));
                taskPlayerDemand.setItemStack(rst.getString(7));
                // The date goes through SqlManagerUtil.getDate instead of rst.getDate, so the
                // conversion is left to that helper.
                taskPlayerDemand.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskPlayerDemands.add(taskPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskPlayerDemands;
    }


    /**
     * Same row mapping as findByTaskPlayerId, but for several player tasks in one query. A null or
     * empty list returns null.
     */
    public List<TaskPlayerDemand> findByTaskPlayerIds(List<Long> taskPlayerIds) {
        if (taskPlayerIds == null || taskPlayerIds.size() == 0) {
            return null;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TaskPlayerDemandSqlEnum.SELECT_BY_TASK_PLAYER_IDS.getCommand());
            // Appends one placeholder per id, separated by commas, and the last one closes the
            // parenthesis. For three ids the text gains "?,?,?)". Each value therefore stays a
            // bound parameter.
            for (int i = 0; i < taskPlayerIds.size(); i++) {
                if (i == taskPlayerIds.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql.toString());
            // JDBC parameters are 1-based, hence i + 1. Each id lands in the placeholder that was
            // appended for it above.
            for (int i = 0; i < taskPlayerIds.size(); i++) {
                ps.setLong(i + 1, taskPlayerIds.get(i));
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                taskPlayerDemand.setId(rst.getLong(1));
                taskPlayerDemand.setTaskPlayerId(rst.getLong(2));
                taskPlayerDemand.setPlayerName(rst.getString(3));
                taskPlayerDemand.setType(rst.getString(4));
                taskPlayerDemand.setCompletionAmount(rst.getInt(5));
                taskPlayerDemand.setAmount(rst.getInt(6));
                taskPlayerDemand.setItemStack(rst.getString(7));
                taskPlayerDemand.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskPlayerDemands.add(taskPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskPlayerDemands;
    }

    /**
     * 玩家未完成的、内容和类型相同的要求 (id、任务id与数量)
     */
    public List<TaskPlayerDemand> findByPlayerAndContent(String playerName, String content, String demandType) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskPlayerDemandSqlEnum.SELECT_BY_PLAYER_AND_CONTENT.getCommand());
            // Name is lowercased to match rows stored by add; content and type are compared
            // exactly as given.
            ps.setString(1, StrUtil.toLowerCase(playerName));
            ps.setString(2, content);
            ps.setString(3, demandType);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                // Fields are read by column name and only four are filled. Player name, type, item
                // stack and date stay unset on the returned objects.
                taskPlayerDemand.setId(rst.getLong("id"));
                taskPlayerDemand.setTaskPlayerId(rst.getLong("task_player_id"));
                taskPlayerDemand.setCompletionAmount(rst.getInt("completion_amount"));
                taskPlayerDemand.setAmount(rst.getInt("amount"));
                taskPlayerDemands.add(taskPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskPlayerDemands;
    }

    /**
     * 是否还有未完成的要求
     *
     * @param taskPlayerId 玩家任务id
     * @return 有未完成的要求时为true
     */
    public boolean findCountByTaskPlayerId(Long taskPlayerId) {
        // Loads every demand of the task and checks in memory whether any has a completion amount
        // below its amount. Example: demands 3/5 and 5/5 give true, while 5/5 alone gives false.
        // No rows gives false.
        return findByTaskPlayerId(taskPlayerId).stream().anyMatch(taskPlayerDemand -> taskPlayerDemand.getCompletionAmount() < taskPlayerDemand.getAmount());
    }

    /**
     * Overwrites the completion amount of one demand with the given value instead of adding to it,
     * and returns true when a row changed. completionAmount is unboxed and widened to long for
     * binding.
     */
    public Boolean updateCompletionAmount(Long id, Integer completionAmount) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskPlayerDemandSqlEnum.UPDATE_COMPLETION_AMOUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, completionAmount);
            ps.setLong(2, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Deletes one demand by its own row id. Returns false when no row matched or the statement
     * failed.
     */
    public Boolean deleteById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerDemandSqlEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }


    /**
     * Removes demand rows by date through DELETE_BY_DATE, whose condition sits in that command.
     * Errors are printed and not reported to the caller.
     */
    public void deleteByDate(java.util.Date date) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerDemandSqlEnum.DELETE_BY_DATE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setDate(1, new java.sql.Date(date.getTime()));
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }


    /**
     * Like deleteByDate but limited to one player, whose name is lowercased to match the stored
     * rows.
     */
    public void deleteByDateAndName(java.util.Date date, String playerName) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerDemandSqlEnum.DELETE_BY_DATE_AND_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setDate(1, new java.sql.Date(date.getTime()));
            ps.setString(2, StrUtil.toLowerCase(playerName));
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerDemandSqlEnum.DELETE_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Adds the index on the player task id column. Unlike the other methods, it asks
     * SqlManagerUtil for a connection of the given storage method, and it swallows every
     * SQLException without printing it.
     */
    public void addTaskPlayerIdIndex(String storageMethod) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerDemandSqlEnum.ADD_TASK_PLAYER_ID_INDEX.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(deleteStr);
            ps.executeUpdate();
        } catch (SQLException ignored) {
            //排除初始化索引错误
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Returns every demand row, using the same positional mapping as findByTaskPlayerId. If an
     * error happens partway, the rows read so far are still returned.
     */
    public List<TaskPlayerDemand> selectAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
        try {
            String selectStr = TaskPlayerDemandSqlEnum.SELECT_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                taskPlayerDemand.setId(rst.getLong(1));
                taskPlayerDemand.setTaskPlayerId(rst.getLong(2));
                taskPlayerDemand.setPlayerName(rst.getString(3));
                taskPlayerDemand.setType(rst.getString(4));
                taskPlayerDemand.setCompletionAmount(rst.getInt(5));
                taskPlayerDemand.setAmount(rst.getInt(6));
                taskPlayerDemand.setItemStack(rst.getString(7));
                taskPlayerDemand.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskPlayerDemands.add(taskPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskPlayerDemands;
    }

    /**
     * Replaces the item stack text of one demand row. Failures are only printed and nothing is
     * returned.
     */
    public void updateItemStack(String itemStack, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskPlayerDemandSqlEnum.UPDATE_ITEM_STACK.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }
}
