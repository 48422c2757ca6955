/*
 * Counts MythicMobs kills toward a player's KILL demands. The handler accepts only deaths whose
 * killer is a Player with records in TASK_PLAYER_MAP. It captures the mob type and lets an
 * asynchronous task compare it with each open demand, reporting each match to
 * TaskUtil.taskSchedule with an increment of 1.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.util.TaskUtil;

import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class MythicMobDeathEventListener implements Listener {
    @EventHandler
    public void onMythicMobDeath(MythicMobDeathEvent event) {
        LivingEntity killer = event.getKiller();
        // The killer may be any living entity or null; the instanceof check rejects both
        // non-player killers and null.
        if (!(killer instanceof Player)) {
            return;
        }
        Player player = (Player) killer;
        List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }
        MythicMob mythicMob = event.getMobType();
        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaskPlayer taskPlayer : taskPlayers) {
                    // Records with a true status flag or no demands contribute nothing.
                    if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
                        continue;
                    }
                    for(TaskPlayerDemand taskPlayerDemand :taskPlayer.getTaskPlayerDemands()){
                        if (!DemandTypeEnum.KILL.getType().equals(taskPlayerDemand.getType())) {
                            continue;
                        }
                        // 完成数量大于等于任务数量
                        if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                            continue;
                        }
                        // Here the demand's itemStack field carries the mob's internal name and is
                        // compared case-sensitively, so "SkeletonKing" does not match
                        // "skeletonking".
                        if (mythicMob.getInternalName().equals(taskPlayerDemand.getItemStack())) {
                            TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, 1);
                        }
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());

    }
}
