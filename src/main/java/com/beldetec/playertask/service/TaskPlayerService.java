/*
 * Persists player task rows, the tasks handed to a player for a date, through JDBC, and assembles
 * them with their demands, rewards and task details. Each method opens a connection from
 * SqlManagerUtil, runs a command from TaskPlayerSqlEnum with bound parameters, and closes
 * everything in finally. SQL errors are printed and mapped to 0, false, null or an empty list.
 * findByPlayer is the assembling path: it reads the rows, releases its connection, then asks
 * TaskPlayerDemandService, TaskRewardsService and TaskListService for the linked data of each row.
 * Player names are lowercased on every write and lookup.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskPlayerSqlEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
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
 * 玩家任务服务类
 */
public class TaskPlayerService {

    /**
     * Private, so the holder below is the only place an instance is built.
     */
    private TaskPlayerService() {
    }

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, lazily and
     * thread-safely through class loading.
     */
    private static class SingletonHolder {
        private static final TaskPlayerService INSTANCE = new TaskPlayerService();
    }

    /**
     * 获取单例对象
     *
     * @return {@link TaskPlayerService}
     */
    public static TaskPlayerService getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 创建表
     *
     * @param storageMethod 存储类型
     */
    public void create(String storageMethod) {
        SqlService.getInstance().createTable(storageMethod, TaskPlayerSqlEnum.CREATE_MYSQL.getCommand(), TaskPlayerSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * Inserts a player task and returns the key the database generated for it. Demand rows
     * reference that id as their player task id. Returns 0 when no key came back or the insert
     * failed.
     */
    public long add(TaskPlayer taskPlayer) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            String addStr = TaskPlayerSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            // RETURN_GENERATED_KEYS is required for getGeneratedKeys below to return the new id.
            ps = conn.prepareStatement(addStr, PreparedStatement.RETURN_GENERATED_KEYS);
            ps.setString(1, taskPlayer.getPlayerName().toLowerCase());
            ps.setLong(2, taskPlayer.getTaskId());
            ps.setString(3, taskPlayer.getTaskName());
            ps.setString(4, taskPlayer.getTaskDemand());
            ps.setString(5, taskPlayer.getTaskRewards());
            ps.setDate(6, new java.sql.Date(taskPlayer.getTaskDate().getTime()));
            // status is unboxed when bound, so it must be non-null.
            ps.setBoolean(7, taskPlayer.getStatus());
            ps.executeUpdate();
            long id = 0;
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
        return 0L;
    }

    /**
     * Sets the status of one player task and returns true when a row changed; status is unboxed
     * and must be non-null.
     */
    public Boolean updateById(Long id, Boolean status) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TaskPlayerSqlEnum.UPDATE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setBoolean(1, status);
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
     * 通过id查询, 没有时为 null
     */
    public TaskPlayer findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskPlayerSqlEnum.SELECT_BY_ID.getCommand());
            ps.setLong(1, id);
            rst = ps.executeQuery();
            if (rst.next()) {
                TaskPlayer taskPlayer = new TaskPlayer();
                // Only id, task name, rewards and status are filled; player name, task id, demand
                // text, date and the linked lists stay unset.
                taskPlayer.setId(rst.getLong("id"));
                taskPlayer.setTaskName(rst.getString("task_name"));
                taskPlayer.setTaskRewards(rst.getString("task_rewards"));
                taskPlayer.setStatus(rst.getBoolean("status"));
                return taskPlayer;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * Delegates with a null status, which selects the command without a status filter.
     */
    public List<TaskPlayer> findByPlayer(String playerName, java.util.Date date) {
        return findByPlayer(playerName, date, null);
    }

    /**
     * When a status is given, the command filtered by status is used and the status is bound as
     * the third parameter. Otherwise only name and date are bound. Example: status true binds
     * name, date and true, while status null binds name and date only.
     */
    public List<TaskPlayer> findByPlayer(String playerName, java.util.Date date, Boolean status) {
        playerName = StrUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TaskPlayer> taskPlayers = new ArrayList<>();
        try {
            String selectStr = TaskPlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_DATE.getCommand();
            if (status != null) {
                selectStr = TaskPlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_DATE_STATUS.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            ps.setDate(2, new java.sql.Date(date.getTime()));
            if (status != null) {
                ps.setBoolean(3, status);
            }
            rst = ps.executeQuery();
            // Columns are read by position: id, name, task id, task name, demand text, rewards,
            // date, status. Both select commands must return them in this order.
            while (rst.next()) {
                TaskPlayer taskPlayer = new TaskPlayer();
                taskPlayer.setId(rst.getLong(1));
                taskPlayer.setPlayerName(rst.getString(2));
                taskPlayer.setTaskId(rst.getLong(3));
                taskPlayer.setTaskName(rst.getString(4));
                taskPlayer.setTaskDemand(rst.getString(5));
                taskPlayer.setTaskRewards(rst.getString(6));
                taskPlayer.setTaskDate(SqlManagerUtil.getInstance().getDate(rst, 7));
                taskPlayer.setStatus(rst.getBoolean(8));
                taskPlayers.add(taskPlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }

        // Enrichment runs after the finally has closed this method's connection, so the nested
        // lookups below, each taking its own connection, start after it is released.
        if (CollUtil.isNotEmpty(taskPlayers)) {
            for (TaskPlayer taskPlayer : taskPlayers) {
                //获取需求
                List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().findByTaskPlayerId(taskPlayer.getId());
                // An empty demand list is stored as null, so callers must test this field for null
                // rather than for emptiness.
                taskPlayer.setTaskPlayerDemands(CollUtil.isNotEmpty(taskPlayerDemands) ? taskPlayerDemands : null);

                // Rewards are looked up only when the reward text is non-empty.
                // StrUtil.strToLongList turns that text into the ids passed to findByIds, and an
                // empty result is stored as null.
                if (StrUtil.isNotEmpty(taskPlayer.getTaskRewards())) {
                    //获取奖励
                    List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskPlayer.getTaskRewards()));
                    taskPlayer.setTaskRewardsList(CollUtil.isNotEmpty(taskRewardsList) ? taskRewardsList : null);
                }

                //获取任务信息
                TaskList taskList = TaskListService.getInstance().findById(taskPlayer.getTaskId());
                taskPlayer.setRarity(taskList.getRarity());
                taskPlayer.setDescription(taskList.getDescription());
            }
        }
        return taskPlayers;
    }

    /**
     * 通过玩家名、日期和状态查询数量
     */
    public Integer findCount(String playerName, java.util.Date date, Boolean status) {
        // Returns the first column of the first row as the count, or 0 when there is no row or the
        // query fails. status is unboxed and must be non-null.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskPlayerSqlEnum.SELECT_COUNT_BY_PLAYER_NAME_AND_DATE_STATUS.getCommand());
            ps.setString(1, StrUtil.toLowerCase(playerName));
            ps.setDate(2, new java.sql.Date(date.getTime()));
            ps.setBoolean(3, status);
            rst = ps.executeQuery();
            if (rst.next()) {
                return rst.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return 0;
    }

    /**
     * Removes player task rows by date. This method does not touch the demand rows of those tasks.
     */
    public void deleteByDate(java.util.Date date) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerSqlEnum.DELETE_BY_DATE.getCommand();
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
     * Removes the player task rows bound to the given task id. Errors are only printed.
     */
    public void deleteByTaskId(Long taskId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerSqlEnum.DELETE_BY_TASK_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, taskId);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * Same as deleteByDate but limited to one player, whose name is lowercased to match the stored
     * rows.
     */
    public void deleteByDateAndName(java.util.Date date, String playerName) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerSqlEnum.DELETE_BY_DATE_AND_NAME.getCommand();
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
        // Runs DELETE_ALL with no parameter bound, and prints any error instead of reporting it.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TaskPlayerSqlEnum.DELETE_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(deleteStr);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }
}
