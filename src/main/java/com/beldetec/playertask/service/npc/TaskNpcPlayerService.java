/*
 * Stores and reads a player's task records, each tied to a task id and an NPC id, using JDBC
 * statements taken from TaskNpcPlayerSqlEnum. Each public method gets its own connection from
 * SqlManagerUtil and hands connection, statement and result set to closeSql in a finally block, so
 * calls share no state beyond the singleton. Reads map nine result columns by position into
 * TaskPlayer. The by-player, by-player-and-NPC and by-id lookups then call setData to attach
 * demands, reward objects, rarity and description from other services, while the by-task lookups
 * return bare rows. SQL errors are printed and turned into 0, false, null or an empty or partly
 * filled list instead of being thrown.
 */
package com.beldetec.playertask.service.npc;

import com.beldetec.playertask.constants.sql.npc.TaskNpcPlayerSqlEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;
import com.beldetec.playertask.service.TaskListService;
import com.beldetec.playertask.service.TaskRewardsService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskNpcPlayerService
 *
 * @description: 任务玩家服务
 **/
public class TaskNpcPlayerService {
    /**
     * 私有化构造器
     */
    private TaskNpcPlayerService() {
    }

    /**
     * 获取单例的 TaskNpcPlayerService 对象。
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched by getInstance; JVM class initialisation
         * makes this run once, even with concurrent callers.
         */
        private static final TaskNpcPlayerService INSTANCE = new TaskNpcPlayerService();
    }

    public static TaskNpcPlayerService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建表。
     *
     * @param storageMethod 数据存储方式
     */
    public void create(String storageMethod) {
        // Both the MySQL and the SQLite create statements are passed along with storageMethod, and
        // SqlService receives all three to create the table.
        SqlService.getInstance().createTable(
                storageMethod,
                TaskNpcPlayerSqlEnum.CREATE_MYSQL.getCommand(),
                TaskNpcPlayerSqlEnum.CREATE_SQ_LITE.getCommand()
        );
    }

    /**
     * 添加 TaskPlayer 对象。
     *
     * @param taskPlayer 一个 TaskPlayer 对象。
     * @return 添加成功的 id，失败返回 0。
     */
    public long add(TaskPlayer taskPlayer) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            String addStr = TaskNpcPlayerSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            // RETURN_GENERATED_KEYS is needed so that the id assigned by the database can be read
            // back through getGeneratedKeys below.
            ps = conn.prepareStatement(addStr, Statement.RETURN_GENERATED_KEYS);
            // The name is stored lowercased, matching the lowercasing in the finders so that
            // lookups ignore the caller's case. A null name throws NullPointerException here,
            // which the SQLException catch does not handle, though the finally block still closes
            // the connection.
            ps.setString(1, taskPlayer.getPlayerName().toLowerCase());
            ps.setLong(2, taskPlayer.getTaskId());
            ps.setString(3, taskPlayer.getTaskName());
            ps.setString(4, taskPlayer.getTaskDemand());
            ps.setString(5, taskPlayer.getTaskRewards());
            ps.setInt(6, taskPlayer.getNpcId());
            // Converts the entity's date to a SQL Timestamp through its millisecond value; a null
            // task date throws NullPointerException in the same way.
            ps.setTimestamp(7, new Timestamp(taskPlayer.getTaskDate().getTime()));
            ps.setBoolean(8, taskPlayer.getStatus());
            ps.executeUpdate();
            // The id stays 0 if the driver returns no key row, which is the same value returned on
            // SQL failure.
            long id = 0L;
            resultSet = ps.getGeneratedKeys();
            if (resultSet.next()) {
                id = resultSet.getLong(1);
            }
            return id;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, resultSet);
        }
        // Reached only after a caught SQLException.
        return 0L;
    }

    /**
     * 更新 TaskPlayer 的状态。
     *
     * @param id     任务唯一标识符。
     * @param status 任务的更新状态。
     * @return 任务是否更新成功。
     */
    public Boolean updateStatusById(Long id, Boolean status) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskNpcPlayerSqlEnum.UPDATE_STATUS_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setBoolean(1, status);
            ps.setLong(2, id);
            // executeUpdate returns the number of changed rows, so an id with no row gives false,
            // the same result as an SQL error. A null id or status throws NullPointerException
            // while unboxing.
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
     * 根据玩家名称和 NPC id 查找 TaskPlayer 对象。
     *
     * @param playerName 玩家名称
     * @param npcId      NPC 的 id
     * @return 返回所有任务 TaskPlayer 对象
     */
    public List<TaskPlayer> findByPlayerAndNpcId(String playerName, Integer npcId) {
        // Lowercased to match the form written by add.
        playerName = StrUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TaskPlayer> taskNpcPlayers = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_NPC_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            ps.setInt(2, npcId);
            rst = ps.executeQuery();

            // Column positions 1 to 9 must follow the column order of the SELECT statement in the
            // enum; column 8 goes through SqlManagerUtil.getDate instead of a plain getter.
            while (rst.next()) {
                TaskPlayer taskNpcPlayer = new TaskPlayer();
                taskNpcPlayer.setId(rst.getLong(1));
                taskNpcPlayer.setPlayerName(rst.getString(2));
                taskNpcPlayer.setTaskId(rst.getLong(3));
                taskNpcPlayer.setTaskName(rst.getString(4));
                taskNpcPlayer.setTaskDemand(rst.getString(5));
                taskNpcPlayer.setTaskRewards(rst.getString(6));
                taskNpcPlayer.setNpcId(rst.getInt(7));
                taskNpcPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskNpcPlayer.setStatus(rst.getBoolean(9));
                taskNpcPlayers.add(taskNpcPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Enrichment runs after closeSql, so this query's connection is released before setData
        // issues further queries through other services for each row.
        if (CollUtil.isNotEmpty(taskNpcPlayers)) {
            for (TaskPlayer taskNpcPlayer : taskNpcPlayers) {
                setData(taskNpcPlayer);
            }
        }
        return taskNpcPlayers;
    }

    /**
     * 根据玩家名称查找 TaskPlayer 对象。
     *
     * @param playerName 玩家名称
     * @return 返回所有任务 TaskPlayer 对象
     */
    public List<TaskPlayer> findByPlayer(String playerName) {
        // Lowercased to match the form written by add; a null playerName is passed to StrUtil as
        // is.
        playerName = StrUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TaskPlayer> taskNpcPlayers = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerSqlEnum.SELECT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskPlayer taskNpcPlayer = new TaskPlayer();
                taskNpcPlayer.setId(rst.getLong(1));
                taskNpcPlayer.setPlayerName(rst.getString(2));
                taskNpcPlayer.setTaskId(rst.getLong(3));
                taskNpcPlayer.setTaskName(rst.getString(4));
                taskNpcPlayer.setTaskDemand(rst.getString(5));
                taskNpcPlayer.setTaskRewards(rst.getString(6));
                taskNpcPlayer.setNpcId(rst.getInt(7));
                taskNpcPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskNpcPlayer.setStatus(rst.getBoolean(9));
                taskNpcPlayers.add(taskNpcPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Each returned row is enriched by setData, at the cost of several extra queries per row.
        if (CollUtil.isNotEmpty(taskNpcPlayers)) {
            for (TaskPlayer taskNpcPlayer : taskNpcPlayers) {
                setData(taskNpcPlayer);
            }
        }
        return taskNpcPlayers;
    }

    /**
     * 根据id查找 TaskPlayer 对象。
     *
     * @param id 玩家 TaskPlayer 的 id
     * @return 返回查找到的 TaskPlayer 对象, 没有时为 null
     */
    public TaskPlayer findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        // Rows are gathered into a list even though one row is expected, so that the same mapping
        // and enrichment steps apply.
        List<TaskPlayer> taskNpcPlayers = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerSqlEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, id);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskPlayer taskNpcPlayer = new TaskPlayer();
                taskNpcPlayer.setId(rst.getLong(1));
                taskNpcPlayer.setPlayerName(rst.getString(2));
                taskNpcPlayer.setTaskId(rst.getLong(3));
                taskNpcPlayer.setTaskName(rst.getString(4));
                taskNpcPlayer.setTaskDemand(rst.getString(5));
                taskNpcPlayer.setTaskRewards(rst.getString(6));
                taskNpcPlayer.setNpcId(rst.getInt(7));
                taskNpcPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskNpcPlayer.setStatus(rst.getBoolean(9));
                taskNpcPlayers.add(taskNpcPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        if (CollUtil.isNotEmpty(taskNpcPlayers)) {
            for (TaskPlayer taskNpcPlayer : taskNpcPlayers) {
                setData(taskNpcPlayer);
            }
        }
        // With no matching row, or after a caught SQLException, the result is null. With several
        // rows only the first is returned.
        return CollUtil.isEmpty(taskNpcPlayers) ? null : taskNpcPlayers.get(0);
    }

    /**
     * 根据玩家名称和任务 id 查找 TaskPlayer 对象。
     *
     * @param playerName 玩家名称
     * @param taskId     玩家关联的任务 id
     * @return 返回该玩家对应任务的 TaskPlayer 对象列表
     */
    public List<TaskPlayer> findByPlayerAndTaskId(String playerName, Long taskId) {
        playerName = StrUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TaskPlayer> taskNpcPlayers = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            ps.setLong(2, taskId);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskPlayer taskNpcPlayer = new TaskPlayer();
                taskNpcPlayer.setId(rst.getLong(1));
                taskNpcPlayer.setPlayerName(rst.getString(2));
                taskNpcPlayer.setTaskId(rst.getLong(3));
                taskNpcPlayer.setTaskName(rst.getString(4));
                taskNpcPlayer.setTaskDemand(rst.getString(5));
                taskNpcPlayer.setTaskRewards(rst.getString(6));
                taskNpcPlayer.setNpcId(rst.getInt(7));
                taskNpcPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskNpcPlayer.setStatus(rst.getBoolean(9));
                taskNpcPlayers.add(taskNpcPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // No setData call here, so demands, reward objects, rarity and description remain unset on
        // the returned objects.
        return taskNpcPlayers;
    }

    /**
     * 根据任务 id 查找 TaskPlayer 对象。
     *
     * @param taskId 关联的任务 id
     * @return 返回该任务所有的 TaskPlayer 对象列表
     */
    public List<TaskPlayer> findByTaskId(Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TaskPlayer> taskNpcPlayers = new ArrayList<>();
        try {
            String selectStr = TaskNpcPlayerSqlEnum.SELECT_BY_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, taskId);
            rst = ps.executeQuery();

            while (rst.next()) {
                TaskPlayer taskNpcPlayer = new TaskPlayer();
                taskNpcPlayer.setId(rst.getLong(1));
                taskNpcPlayer.setPlayerName(rst.getString(2));
                taskNpcPlayer.setTaskId(rst.getLong(3));
                taskNpcPlayer.setTaskName(rst.getString(4));
                taskNpcPlayer.setTaskDemand(rst.getString(5));
                taskNpcPlayer.setTaskRewards(rst.getString(6));
                taskNpcPlayer.setNpcId(rst.getInt(7));
                taskNpcPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 8));
                taskNpcPlayer.setStatus(rst.getBoolean(9));
                taskNpcPlayers.add(taskNpcPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Rows are returned without setData, like findByPlayerAndTaskId; a null taskId throws
        // NullPointerException while unboxing.
        return taskNpcPlayers;
    }

    /**
     * 设置任务目标、任务奖励以及任务的稀有度和描述。
     *
     * @param taskNpcPlayer TaskPlayer 对象
     */
    private void setData(TaskPlayer taskNpcPlayer) {
        // 设置任务目标
        List<TaskPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance()
                .findByTaskNpcPlayerId(taskNpcPlayer.getId());
        // An empty demand list is stored as null, so callers must test for null rather than for
        // emptiness.
        taskNpcPlayer.setTaskPlayerDemands(CollUtil.isNotEmpty(taskNpcPlayerDemands) ? taskNpcPlayerDemands : null);
        // 设置任务奖励
        if (StrUtil.isNotEmpty(taskNpcPlayer.getTaskRewards())) {
            // taskRewards holds a string of ids turned into a Long list by StrUtil.strToLongList.
            // When the string is empty this block is skipped and the reward list keeps its
            // previous value.
            List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().
                    findByIds(StrUtil.strToLongList(taskNpcPlayer.getTaskRewards()));
            taskNpcPlayer.setTaskRewardsList(CollUtil.isNotEmpty(taskRewardsList) ?
                    taskRewardsList : null);
        }
        // 设置稀有度和描述
        TaskList taskList = TaskListService.getInstance().findById(taskNpcPlayer.getTaskId());
        // Expects a TaskList row to exist for taskId. If findById gives null, this line throws
        // NullPointerException, which leaves the calling finder without a result.
        taskNpcPlayer.setRarity(taskList.getRarity());
        taskNpcPlayer.setDescription(taskList.getDescription());
    }

    /**
     * 根据 NPC id 删除 TaskPlayer 任务。
     *
     * @param npcId NPC 的唯一标识符
     */
    public void deleteByNpcId(Integer npcId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskNpcPlayerSqlEnum.DELETE_BY_NPC_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setInt(1, npcId);
            // The number of deleted rows is ignored, so the caller gets no signal whether anything
            // matched.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 根据任务号删除 TaskPlayer 任务。
     *
     * @param taskId 任务号
     */
    public void deleteByTaskId(Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskNpcPlayerSqlEnum.DELETE_BY_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, taskId);
            // Removes every player task with this task id; the number of rows removed is not
            // reported.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }
}
