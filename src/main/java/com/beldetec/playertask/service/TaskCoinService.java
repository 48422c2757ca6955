/*
 * Keeps a task-coin balance per player in a database table that create builds for MySQL or SQLite.
 * The name-keyed methods use raw JDBC on lower-cased names. Reads return null on a miss or an SQL
 * error. Add and set first insert a starting row through ADD_DATA when findByPlayerName finds
 * none, while subtract leaves a missing row missing. The UUID-keyed methods go through the Db
 * query builder, where lookups return Optional and writes report success by a changed-row count.
 */
package com.beldetec.playertask.service;

import com.beldetec.playertask.constants.sql.TaskCoinSqlEnum;
import com.beldetec.playertask.entity.TaskCoin;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.db.Db;
import com.beldetec.playertask.lib.service.SqlService;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * One coin row per player. The program's callers key it by lower-cased player name (a row is
 * made on the first add or set); the UUID methods below are not called.
 */
public class TaskCoinService {

    private TaskCoinService() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built lazily, and class loading makes that build thread-safe.
     */
    private static class SingletonHolder {
        private static final TaskCoinService INSTANCE = new TaskCoinService();
    }

    public static TaskCoinService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建表
     */
    public void create(String storageMethod) {
        // Both dialect statements are passed, and SqlService picks one from storageMethod.
        SqlService.getInstance().createTable(storageMethod, TaskCoinSqlEnum.CREATE_MYSQL.getCommand(), TaskCoinSqlEnum.CREATE_SQ_LITE.getCommand());
    }

    /**
     * 通过玩家名查询, 没有时为 null
     */
    public TaskCoin findByPlayerName(String playerName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection();
            ps = conn.prepareStatement(TaskCoinSqlEnum.SELECT_BY_PLAYER_NAME.getCommand());
            // Lower-casing here matches the rows written by update, which also lower-cases, so
            // "Steve" and "steve" share one balance.
            ps.setString(1, StrUtil.toLowerCase(playerName));
            rst = ps.executeQuery();
            // Only the first matching row is read.
            if (rst.next()) {
                TaskCoin taskCoin = new TaskCoin();
                taskCoin.setId(rst.getLong("id"));
                taskCoin.setPlayerName(rst.getString("player_name"));
                taskCoin.setAmount(rst.getInt("amount"));
                return taskCoin;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Reached both when no row exists and after an SQLException, so a caller sees the same
        // null for each.
        return null;
    }

    /**
     * 通过玩家名增加
     */
    public Boolean updateAdd(String playerName, Integer amount) {
        return update(TaskCoinSqlEnum.UPDATE_ADD_BY_PLAYER_NAME.getCommand(), playerName, amount, false);
    }

    /**
     * 通过玩家名设置
     */
    public Boolean updateAmount(String playerName, Integer amount) {
        return update(TaskCoinSqlEnum.UPDATE_AMOUNT_BY_PLAYER_NAME.getCommand(), playerName, amount, false);
    }

    /**
     * 通过玩家名减少, 余额不足时不变并返回 false
     */
    public Boolean updateSubtract(String playerName, Long amount) {
        return update(TaskCoinSqlEnum.UPDATE_SUBTRACT_BY_PLAYER_NAME.getCommand(), playerName, amount, true);
    }

    /**
     * Number lets Integer callers (add, set) and Long callers (subtract) share one path;
     * checkBalance selects the three-parameter subtract form and turns off the insert-if-missing
     * step.
     */
    private Boolean update(String sql, String playerName, Number amount, boolean checkBalance) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // 没有记录的玩家从 0 开始 (ADD_DATA), 增加和设置前先建
            boolean absent = !checkBalance && findByPlayerName(playerName) == null;
            conn = SqlManagerUtil.getInstance().getConnection();
            if (absent) {
                ps = conn.prepareStatement(TaskCoinSqlEnum.ADD_DATA.getCommand());
                ps.setString(1, StrUtil.toLowerCase(playerName));
                ps.executeUpdate();
                // Closed here because ps is reassigned next, and the finally block closes only the
                // last statement.
                ps.close();
            }
            ps = conn.prepareStatement(sql);
            // Parameter order is amount, then name, then, for subtract only, the amount again, so
            // each statement must keep that placeholder layout.
            ps.setLong(1, amount.longValue());
            ps.setString(2, StrUtil.toLowerCase(playerName));
            if (checkBalance) {
                ps.setLong(3, amount.longValue());
            }
            // True when at least one row changed: with a balance of 30, subtracting 20 changes a
            // row and returns true, while subtracting 50 changes none and returns false.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        // Reached only after an SQLException, which is printed and not thrown on.
        return false;
    }

    /**
     * Success means the insert reported at least one row.
     */
    public boolean add(TaskCoin taskCoin) {
        return Db.use(TaskCoin.class).execution().insert(taskCoin) > 0 ;
    }

    public Optional<TaskCoin> findByPlayer(UUID playerUuid){
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().selectOne();
    }
    public Integer findCoinByPlayer(UUID playerUuid) {
        Optional<TaskCoin> taskCoinOptional = this.findByPlayer(playerUuid);
        // A missing row counts as a balance of 0.
        return taskCoinOptional.isPresent() ? taskCoinOptional.get().getAmount() : 0;
    }

    public boolean addCoin(UUID playerUuid,Integer amount) {
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().add(TaskCoin::getAmount, TaskCoin::getAmount,amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    public boolean subtractCoin(UUID playerUuid,Integer amount) {
        Integer playerAmount = this.findCoinByPlayer(playerUuid);
        // The balance is read and then written in two separate queries; with 30 held and 50 asked,
        // it returns false with no write.
        if (playerAmount < amount){
            return false;
        }
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().subtract(TaskCoin::getAmount, TaskCoin::getAmount,amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    public boolean set(UUID playerUuid,Integer amount) {
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().set(TaskCoin::getAmount, amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    /**
     * A known UUID only gets its join time refreshed, while an unknown one gets a new row with
     * amount 0 and the name as given, not lower-cased.
     */
    public void init(OfflinePlayer offlinePlayer) {
        Optional<TaskCoin> taskCoinOptional = this.findByPlayer(offlinePlayer.getUniqueId());
        if (taskCoinOptional.isPresent()){
            this.updateLastJoinTimeByPlayer(offlinePlayer.getUniqueId(), new Date());
            return;
        }

        TaskCoin taskCoin = new TaskCoin();
        taskCoin.setPlayerUuid(offlinePlayer.getUniqueId().toString());
        taskCoin.setPlayerName(offlinePlayer.getName());
        taskCoin.setAmount(0);
        this.add(taskCoin);
    }

    /**
     * The changed-row count is discarded, so an unknown UUID changes nothing and raises nothing.
     */
    public void updateLastQuitTimeByPlayer(UUID playerUuid, Date lastQuitTime){
        Db<TaskCoin> db = Db.use(TaskCoin.class);
        db.update().set(TaskCoin::getLastQuitTime, lastQuitTime);
        db.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        db.execution().update();
    }

    public void updateLastJoinTimeByPlayer(UUID playerUuid, Date lastJoinTime){
        Db<TaskCoin> db = Db.use(TaskCoin.class);
        db.update().set(TaskCoin::getLastJoinTime, lastJoinTime);
        db.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        db.execution().update();
    }

}
