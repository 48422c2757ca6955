package com.beldetec.playertask.service;

import com.beldetec.playertask.entity.TaskCoin;
import com.beldetec.playertask.lib.db.Db;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * One coin row per player, matched by UUID. Rows are created by init.
 */
public class TaskCoinService {

    private TaskCoinService() {
    }

    private static class SingletonHolder {
        private static final TaskCoinService INSTANCE = new TaskCoinService();
    }

    public static TaskCoinService getInstance() {
        return SingletonHolder.INSTANCE;
    }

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
        // A player with no row reads as 0 coins.
        return taskCoinOptional.isPresent() ? taskCoinOptional.get().getAmount() : 0;
    }

    /**
     * Changes the stored amount in place by amount. Returns false when the player has no row,
     * because nothing matches.
     */
    public boolean addCoin(UUID playerUuid,Integer amount) {
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().add(TaskCoin::getAmount, TaskCoin::getAmount,amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    /**
     * Returns false without writing when the balance is below amount, e.g. balance 5 and amount 8.
     * A missing row counts as 0.
     */
    public boolean subtractCoin(UUID playerUuid,Integer amount) {
        Integer playerAmount = this.findCoinByPlayer(playerUuid);
        if (playerAmount < amount){
            return false;
        }
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().subtract(TaskCoin::getAmount, TaskCoin::getAmount,amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    /**
     * Returns false when the player has no row.
     */
    public boolean set(UUID playerUuid,Integer amount) {
        Db<TaskCoin> use = Db.use(TaskCoin.class);
        use.update().set(TaskCoin::getAmount, amount);
        use.where().eq(TaskCoin::getPlayerUuid, playerUuid);
        return use.execution().update() > 0;
    }

    public void init(OfflinePlayer offlinePlayer) {
        // For an existing row only the last join time is refreshed. Name and amount stay as they
        // are.
        Optional<TaskCoin> taskCoinOptional = this.findByPlayer(offlinePlayer.getUniqueId());
        if (taskCoinOptional.isPresent()){
            this.updateLastJoinTimeByPlayer(offlinePlayer.getUniqueId(), new Date());
            return;
        }

        // A new row starts at 0 coins, with the UUID stored as a string. Its join time is not set
        // here.
        TaskCoin taskCoin = new TaskCoin();
        taskCoin.setPlayerUuid(offlinePlayer.getUniqueId().toString());
        taskCoin.setPlayerName(offlinePlayer.getName());
        taskCoin.setAmount(0);
        this.add(taskCoin);
    }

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
