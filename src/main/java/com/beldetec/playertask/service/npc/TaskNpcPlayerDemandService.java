/*
 * Stores and reads player task demand rows through JDBC, one singleton handling table and index
 * setup, inserts, several lookups, progress and item updates, and deletes. Each data method opens
 * its own connection from SqlManagerUtil, prepares a statement taken from a
 * TaskNpcPlayerDemandSqlEnum constant, binds parameters by position and releases the resources in
 * finally. Result rows are mapped by column index, so the enum's SELECT statements must return
 * columns in one fixed order. A SQLException is printed (or silently dropped, for the index) and
 * never rethrown, so callers get false, an empty list or a partly filled list instead. Player
 * names are lowercased both when written and when searched, so names that differ only in case
 * still match.
 */
package com.beldetec.playertask.service.npc;

import com.beldetec.playertask.constants.sql.npc.TaskNpcPlayerDemandSqlEnum;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TaskNpcPlayerDemandService {


    /**
     * 获取单例的TaskNpcPlayerDemandService对象
     */
    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches SingletonHolder; the JVM's class
         * initialisation runs that once, so concurrent first calls share one instance.
         */
        private static final TaskNpcPlayerDemandService INSTANCE = new TaskNpcPlayerDemandService();
    }

    /**
     * 私有化TaskNpcPlayerDemandService
     */
    private TaskNpcPlayerDemandService() {

    }

    /**
     * 获取实例对象
     */
    public static TaskNpcPlayerDemandService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void create(String storageMethod) {
        // Both the MySQL and the SQLite create statements are handed over, together with
        // storageMethod, which is forwarded unchanged.
        SqlService.getInstance().createTable(storageMethod, TaskNpcPlayerDemandSqlEnum.CREATE_MYSQL.getCommand(), TaskNpcPlayerDemandSqlEnum.CREATE_SQ_LITE.getCommand());
    }


    /**
     * Returns true only if the insert reports at least one affected row, and false after a
     * SQLException; the row id is not bound here.
     */
    public Boolean add(TaskPlayerDemand taskNpcPlayerDemand) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TaskNpcPlayerDemandSqlEnum.ADD_DATA.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(addStr);
            ps.setLong(1, taskNpcPlayerDemand.getTaskNpcPlayerId());
            ps.setInt(2, taskNpcPlayerDemand.getNpcId());
            // Calls toLowerCase on the name directly, so a null player name throws a
            // NullPointerException that the SQLException handler does not catch.
            ps.setString(3, taskNpcPlayerDemand.getPlayerName().toLowerCase());
            ps.setString(4, taskNpcPlayerDemand.getType());
            ps.setLong(5, taskNpcPlayerDemand.getCompletionAmount());
            ps.setLong(6, taskNpcPlayerDemand.getAmount());
            ps.setString(7, taskNpcPlayerDemand.getItemStack());
            // Returning inside try still runs the finally block, so the connection and statement
            // are closed on success as well.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }


    /**
     * A null or zero id returns null rather than an empty list, without touching the database.
     */
    public List<TaskPlayerDemand> findByTaskNpcPlayerId(Long taskNpcPlayerId) {
        if (taskNpcPlayerId == null || taskNpcPlayerId == 0) {
            return null;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskNpcPlayerDemands = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerDemandSqlEnum.SELECT_BY_TASK_NPC_PLAYER_ID.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, taskNpcPlayerId);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskNpcPlayerDemand = new TaskPlayerDemand();
                // Columns are read by position: 1 id, 2 taskNpcPlayerId, 3 npcId, 4 playerName, 5
                // type, 6 completionAmount, 7 amount, 8 itemStack; the enum query must keep that
                // order.
                taskNpcPlayerDemand.setId(rst.getLong(1));
                taskNpcPlayerDemand.setTaskNpcPlayerId(rst.getLong(2));
                taskNpcPlayerDemand.setNpcId(rst.getInt(3));
                taskNpcPlayerDemand.setPlayerName(rst.getString(4));
                taskNpcPlayerDemand.setType(rst.getString(5));
                taskNpcPlayerDemand.setCompletionAmount(rst.getInt(6));
                taskNpcPlayerDemand.setAmount(rst.getInt(7));
                taskNpcPlayerDemand.setItemStack(rst.getString(8));
                taskNpcPlayerDemands.add(taskNpcPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // If the query fails partway through, the rows mapped before the exception are still
        // returned.
        return taskNpcPlayerDemands;
    }

    /**
     * 根据玩家名、内容和类型查询未完成的要求
     */
    public List<TaskPlayerDemand> findByPlayerAndContent(String playerName, String content, String demandType) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskNpcPlayerDemands = new ArrayList<>();
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskNpcPlayerDemandSqlEnum.SELECT_BY_PLAYER_AND_CONTENT.getCommand());
            // Lowercased to match the lowercase names that add writes.
            ps.setString(1, StrUtil.toLowerCase(playerName));
            ps.setString(2, content);
            ps.setString(3, demandType);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskNpcPlayerDemand = new TaskPlayerDemand();
                taskNpcPlayerDemand.setId(rst.getLong(1));
                taskNpcPlayerDemand.setTaskNpcPlayerId(rst.getLong(2));
                // Only id, taskNpcPlayerId, completionAmount and amount are filled in; npcId,
                // playerName, type and itemStack are left at the entity's defaults.
                taskNpcPlayerDemand.setCompletionAmount(rst.getInt(6));
                taskNpcPlayerDemand.setAmount(rst.getInt(7));
                taskNpcPlayerDemands.add(taskNpcPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpcPlayerDemands;
    }

    /**
     * 是否还有未完成的要求
     */
    public boolean findCountByTaskNpcPlayerId(Long taskNpcPlayerId) {
        // True when any demand still has completionAmount below amount: completion 3 of amount 5
        // gives true, and 5 of 5 gives false. An empty list gives false.
        return findByTaskNpcPlayerId(taskNpcPlayerId).stream().anyMatch(taskNpcPlayerDemand -> taskNpcPlayerDemand.getCompletionAmount() < taskNpcPlayerDemand.getAmount());
    }

    /**
     * 根据多个taskNpcPlayerId查询数据
     */
    public List<TaskPlayerDemand> findByTaskNpcPlayerIds(List<Long> taskNpcPlayerIds) {
        // A null or empty id list returns null and runs no query.
        if (CollUtil.isEmpty(taskNpcPlayerIds)) {
            return null;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskNpcPlayerDemands = new ArrayList<>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TaskNpcPlayerDemandSqlEnum.SELECT_BY_TASK_NPC_PLAYER_IDS.getCommand());
            // Appends one placeholder per id and closes the list on the last one, so three ids add
            // "?,?,?)"; the enum prefix therefore has to supply the opening parenthesis.
            for (int i = 0; i < taskNpcPlayerIds.size(); i++) {
                if (i == taskNpcPlayerIds.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(sql.toString());
            for (int i = 0; i < taskNpcPlayerIds.size(); i++) {
                // JDBC parameters start at 1, hence i + 1; a null element in the list fails when
                // it is unboxed to long.
                ps.setLong(i + 1, taskNpcPlayerIds.get(i));
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskNpcPlayerDemand = new TaskPlayerDemand();
                taskNpcPlayerDemand.setId(rst.getLong(1));
                taskNpcPlayerDemand.setTaskNpcPlayerId(rst.getLong(2));
                taskNpcPlayerDemand.setNpcId(rst.getInt(3));
                taskNpcPlayerDemand.setPlayerName(rst.getString(4));
                taskNpcPlayerDemand.setType(rst.getString(5));
                taskNpcPlayerDemand.setCompletionAmount(rst.getInt(6));
                taskNpcPlayerDemand.setAmount(rst.getInt(7));
                taskNpcPlayerDemand.setItemStack(rst.getString(8));
                taskNpcPlayerDemands.add(taskNpcPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpcPlayerDemands;
    }

    /**
     * The new completion amount is bound first and the row id second; true means at least one row
     * was changed.
     */
    public Boolean updateCompletionAmount(Long id, Integer completionAmount) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskNpcPlayerDemandSqlEnum.UPDATE_COMPLETION_AMOUNT.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // The Integer is widened to long for setLong; a null completionAmount throws a
            // NullPointerException when it is unboxed.
            ps.setLong(1, completionAmount);
            ps.setLong(2, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据taskNpcPlayerId删除数据
     */
    public Boolean deleteByTaskNpcPlayerId(Long taskNpcPlayerId) {
        // Delegates to SqlService.removeById with the delete-by-taskNpcPlayerId statement and
        // passes its Boolean result straight back.
        return SqlService.getInstance().removeById(TaskNpcPlayerDemandSqlEnum.DELETE_BY_TASK_NPC_PLAYER_ID.getCommand(), taskNpcPlayerId);
    }

    /**
     * 根据NpcId删除数据
     */
    public void deleteByNpcId(Integer npcId) {
        // The affected row count is discarded, so callers cannot tell whether any rows matched
        // npcId.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskNpcPlayerDemandSqlEnum.DELETE_BY_NPC_ID.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setInt(1, npcId);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 添加taskNpcPlayerId索引
     */
    public void addTaskNpcPlayerIdIndex(String storageMethod) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskNpcPlayerDemandSqlEnum.ADD_TASK_NPC_PLAYER_ID_INDEX.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(deleteStr);
            // Any SQLException raised here is dropped without printing, so a failed index creation
            // leaves no trace in the log.
            ps.executeUpdate();
        } catch (SQLException e) {
            //忽略异常
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    public List<TaskPlayerDemand> selectAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayerDemand> taskNpcPlayerDemands = new ArrayList<>();
        try {
            // Reads every row of the table into memory in one list, using the same column order as
            // findByTaskNpcPlayerId.
            String selectStr = TaskNpcPlayerDemandSqlEnum.SELECT_ALL.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskPlayerDemand taskNpcPlayerDemand = new TaskPlayerDemand();
                taskNpcPlayerDemand.setId(rst.getLong(1));
                taskNpcPlayerDemand.setTaskNpcPlayerId(rst.getLong(2));
                taskNpcPlayerDemand.setNpcId(rst.getInt(3));
                taskNpcPlayerDemand.setPlayerName(rst.getString(4));
                taskNpcPlayerDemand.setType(rst.getString(5));
                taskNpcPlayerDemand.setCompletionAmount(rst.getInt(6));
                taskNpcPlayerDemand.setAmount(rst.getInt(7));
                taskNpcPlayerDemand.setItemStack(rst.getString(8));
                taskNpcPlayerDemands.add(taskNpcPlayerDemand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return taskNpcPlayerDemands;

    }

    /**
     * Binds the serialized item stack first and the row id second; the number of updated rows is
     * not reported.
     */
    public void updateItemStack(String itemStack, Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskNpcPlayerDemandSqlEnum.UPDATE_ITEM_STACK.getCommand();
            //连接SQL,准备执行
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            //释放连接，防止内存泄露
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }
}
