/*
 * Reads and writes task rows through JDBC, one pooled connection per call, taken from
 * SqlManagerUtil and handed back to its closeSql in each finally block. Statements come from
 * TaskListSqlEnum, and where MySQL and SQLite differ the text is picked by a case-insensitive
 * match on "MySQL". Failures are caught and printed, and a neutral value is returned instead: 0,
 * false, null or an empty list. selectPage also pulls in demand and reward objects through
 * TaskDemandService and TaskRewardsService. The add*Column methods add columns to an existing
 * table and, for type and rarity, fill the new column.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.constants.sql.TaskListSqlEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own, so the single instance can be shared by every caller; all data lives
 * in the database.
 */
public class TaskListService {


    /**
     * Private so instances can only come from getInstance.
     */
    private TaskListService() {
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which the JVM
     * does once, on the first getInstance call.
     */
    private static class SingletonHolder {
        //单例对象
        private static final TaskListService INSTANCE = new TaskListService();
    }

    public static TaskListService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passes both the MySQL and the SQLite create statements to SqlService together with
     * storageMethod.
     */
    public void create(String storageMethod) {
        SqlService.getInstance().createTable(storageMethod,
                TaskListSqlEnum.CREATE_MYSQL.getCommand(),
                TaskListSqlEnum.CREATE_SQ_LITE.getCommand());
    }


    /**
     * Inserts a new row and returns its generated key, or 0 when no key comes back or the insert
     * throws.
     */
    public long add(TaskList taskList) {
        // A TaskList that already has an id is updated rather than inserted; the result is its own
        // id when at least one row changed, otherwise 0.
        if (taskList.getId() != null) {
            return update(taskList) ? taskList.getId() : 0;
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            String addStr = TaskListSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            // RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new row's id.
            ps = conn.prepareStatement(addStr, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, taskList.getTaskName());
            ps.setString(2, taskList.getTaskDemand());
            ps.setString(3, taskList.getTaskRewards());
            // A null status is stored as true.
            ps.setBoolean(4, taskList.getStatus() != null ? taskList.getStatus() : true);
            // A null or empty type falls back to EVERYDAY, and the rarity on the next line to
            // NORMAL, so the inserted row gets both values.
            ps.setString(5, StrUtil.isNotEmpty(taskList.getType()) ? taskList.getType() : TaskTypeEnum.EVERYDAY.getType());
            ps.setString(6, StrUtil.isNotEmpty(taskList.getRarity()) ? taskList.getRarity() : RarityEnum.NORMAL.getType());
            ps.setString(7, taskList.getDescription());
            ps.executeUpdate();
            long id = 0;
            resultSet = ps.getGeneratedKeys();
            // Only the first generated key is read; with no key row, id stays 0.
            if (resultSet.next()) {
                id = resultSet.getLong(1);
            }
            return id;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, resultSet);
        }
    }

    /**
     * Overwrites all seven editable fields of the row whose id matches parameter 8; true only when
     * the driver reports at least one changed row.
     */
    public Boolean update(TaskList taskList) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, taskList.getTaskName());
            ps.setString(2, taskList.getTaskDemand());
            ps.setString(3, taskList.getTaskRewards());
            ps.setBoolean(4, taskList.getStatus());
            ps.setString(5, taskList.getType());
            ps.setString(6, taskList.getRarity());
            ps.setString(7, taskList.getDescription());
            ps.setLong(8, taskList.getId());
            // False covers both "no row with that id" and, through the catch below, a
            // SQLException.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Changes only the description of one row; false when no row matched or the statement threw.
     */
    public Boolean updateDescription(Long id, String description) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_DESCRIPTION_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, description);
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
     * Writes command into the column named by UPDATE_ENABLE_COMMAND_BY_ID for one row, with the
     * same true/false rule as updateDescription.
     */
    public Boolean updateEnableCommand(Long id, String command) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_ENABLE_COMMAND_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, command);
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
     * Binds type as the single parameter of UPDATE_TYPE; no row count is returned and errors are
     * only printed.
     */
    public void updateType(String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_TYPE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, type);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Same shape as updateType, with UPDATE_RARITY and the given rarity.
     */
    public void updateRarity(String rarity) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_RARITY.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, rarity);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Sets the rarity of the row whose id is taskId; true when at least one row changed.
     */
    public Boolean updateRarityById(String rarity, Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskListSqlEnum.UPDATE_RARITY_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, rarity);
            ps.setLong(2, taskId);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Returns null when no row matches and also when the query throws, so callers cannot tell the
     * two apart.
     */
    public TaskList findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TaskListSqlEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, id);
            rst = ps.executeQuery();
            TaskList taskList = null;
            // If several rows came back, each replaces the previous object and the last one is
            // returned.
            while (rst.next()) {
                taskList = new TaskList();
                taskList.setId(rst.getLong(1));
                taskList.setTaskName(rst.getString(2));
                taskList.setTaskDemand(rst.getString(3));
                taskList.setTaskRewards(rst.getString(4));
                taskList.setStatus(rst.getBoolean(5));
                taskList.setType(rst.getString(6));
                taskList.setRarity(rst.getString(7));
                taskList.setDescription(rst.getString(8));
            }
            return taskList;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * Returns a possibly empty list, never null; on SQLException the rows read before the failure
     * are kept.
     */
    public List<TaskList> selectPage(Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskList> taskLists = new ArrayList<>();
        try {
            String selectStr = TaskListSqlEnum.SELECT_PAGE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            // The bound value is pageNum times 45, so page 0 binds 0 and page 2 binds 90; the
            // SELECT_PAGE statement decides how it is applied.
            ps.setInt(1, pageNum * 45);
            rst = ps.executeQuery();
            while (rst.next()) {
                TaskList taskList = new TaskList();
                taskList.setId(rst.getLong(1));
                taskList.setTaskName(rst.getString(2));
                taskList.setTaskDemand(rst.getString(3));
                taskList.setTaskRewards(rst.getString(4));
                taskList.setStatus(rst.getBoolean(5));
                taskList.setType(rst.getString(6));
                taskList.setRarity(rst.getString(7));
                taskList.setDescription(rst.getString(8));
                taskLists.add(taskList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Runs after the connection is released, so each of the two lookups per task works on its
        // own connection rather than this one.
        if (taskLists.size() > 0) {
            for (TaskList taskList : taskLists) {
                // getTaskDemand and getTaskRewards hold id lists as text; StrUtil.strToLongList
                // turns them into Long lists for the batch lookups.
                taskList.setTaskDemands(TaskDemandService.getInstance().findByIds(StrUtil.strToLongList(taskList.getTaskDemand())));
                taskList.setTaskRewardsList(TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskList.getTaskRewards())));
            }
        }
        return taskLists;
    }

    /**
     * Returns an empty list when no rows match but null when the query throws, so callers must
     * check for both.
     */
    public List<Long> findAllId(String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<Long> ids = new ArrayList<>();
        try {
            String selectStr = TaskListSqlEnum.SELECT_ALL_ID_BY_TYPE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, type);
            rst = ps.executeQuery();
            while (rst.next()) {
                ids.add(rst.getLong(1));
            }
            return ids;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * Picks up to num ids of the given type and rarity using the random-order statement for the
     * active store, chosen from SqlManagerUtil's current storage method rather than from a
     * parameter.
     */
    public List<Long> findAllId(String type, String rarity, int num) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<Long> ids = new ArrayList<>();
        try {
            String selectStr;
            // Any value other than "MySQL", in any letter case, takes the SQLite statement.
            if ("MySQL".equalsIgnoreCase(SqlManagerUtil.getInstance().getStorageMethod())) {
                selectStr = TaskListSqlEnum.RANDOM_MYSQL_ID_BY_TYPE_AND_RARITY.getCommand();
            } else {
                selectStr = TaskListSqlEnum.RANDOM_SQLITE_ID_BY_TYPE_AND_RARITY.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, type);
            ps.setString(2, rarity);
            // num is bound as the third parameter; for example type EVERYDAY, rarity NORMAL and
            // num 3 asks for three such ids.
            ps.setInt(3, num);
            rst = ps.executeQuery();
            while (rst.next()) {
                ids.add(rst.getLong(1));
            }
            // Like the one-argument overload, this is empty when nothing matches and null after a
            // SQLException.
            return ids;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * Keeps the last value read from column 1, so it stays 0 when there are no rows or the query
     * throws.
     */
    public Integer findCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;
        try {
            String selectStr = TaskListSqlEnum.SELECT_COUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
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
     * True when at least one row was deleted; false when none matched or the statement threw.
     */
    public Boolean deleteById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskListSqlEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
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
     * Runs on a connection opened for the given storageMethod, which may differ from the current
     * one.
     */
    public void addTypeColumn(String storageMethod) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addColumn;
            if ("MySQL".equalsIgnoreCase(storageMethod)) {
                addColumn = TaskListSqlEnum.ADD_TYPE_COLUMN_MYSQL.getCommand();
            } else {
                addColumn = TaskListSqlEnum.ADD_TYPE_COLUMN_SQLITE.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(addColumn);
            ps.executeUpdate();

            // Runs only when the ALTER succeeded, and on its own connection from the no-argument
            // getConnection while this one is still open.
            updateType(TaskTypeEnum.EVERYDAY.getType());
        } catch (SQLException ignored) {
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Same flow as addTypeColumn: add the column, then call updateRarity with NORMAL only if the
     * ALTER did not throw.
     */
    public void addRarityColumn(String storageMethod) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addColumn;
            if ("MySQL".equalsIgnoreCase(storageMethod)) {
                addColumn = TaskListSqlEnum.ADD_RARITY_COLUMN_MYSQL.getCommand();
            } else {
                addColumn = TaskListSqlEnum.ADD_RARITY_COLUMN_SQLITE.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(addColumn);
            ps.executeUpdate();

            updateRarity(RarityEnum.NORMAL.getType());
        } catch (SQLException ignored) {
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Adds the description column only; unlike the type and rarity variants it runs no backfill
     * afterwards.
     */
    public void addDescriptionColumn(String storageMethod) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addColumn;
            if ("MySQL".equalsIgnoreCase(storageMethod)) {
                addColumn = TaskListSqlEnum.ADD_DESCRIPTION_COLUMN_MYSQL.getCommand();
            } else {
                addColumn = TaskListSqlEnum.ADD_DESCRIPTION_COLUMN_SQLITE.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection(storageMethod);
            ps = conn.prepareStatement(addColumn);
            ps.executeUpdate();
        } catch (SQLException ignored) {
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 添加启用命令字段, 已存在时忽略
     */
    public void addEnableCommandColumn(String storageMethod) {
        // Starts with the SQLite statement and swaps it for the MySQL one only when storageMethod
        // matches "MySQL" in any letter case.
        String addColumn = TaskListSqlEnum.ADD_ENABLE_COMMAND_COLUMN_SQLITE.getCommand();
        if ("MySQL".equalsIgnoreCase(storageMethod)) {
            addColumn = TaskListSqlEnum.ADD_ENABLE_COMMAND_COLUMN_MYSQL.getCommand();
        }
        // Execution and error handling are left to SqlService.executionSql; the false flag is
        // passed through unchanged.
        SqlService.getInstance().executionSql(storageMethod, addColumn, false);
    }
}
