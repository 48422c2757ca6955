/*
 * Counts ordinary entity kills toward a player's KILL_NORMAL demands. Only deaths with a player
 * killer whose UUID has records in TASK_PLAYER_MAP go on. The entity type is captured, and an
 * asynchronous task checks each open demand, adding 1 per matching kill through
 * TaskUtil.taskSchedule.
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

import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class EntityDeathEventListener implements Listener {
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();

        // getKiller is null when no player caused the death, which ends handling here.
        Player player = entity.getKiller();
        if (player == null) {
            return;
        }
        List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }
        EntityType entityType = entity.getType();
        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaskPlayer taskPlayer : taskPlayers) {
                    // Records with a true status flag or an empty demand list are skipped.
                    if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
                        continue;
                    }
                    for(TaskPlayerDemand taskPlayerDemand :taskPlayer.getTaskPlayerDemands()){
                        if (!DemandTypeEnum.KILL_NORMAL.getType().equals(taskPlayerDemand.getType())) {
                            continue;
                        }
                        // 完成数量大于等于任务数量
                        if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                            continue;
                        }
                        // For this demand type the itemStack field holds an entity name, not a
                        // serialized item. The comparison ignores case, so a stored "zombie"
                        // matches the name "Zombie", and types whose getName is null never match.
                        if (entityType.getName() != null && entityType.getName().equalsIgnoreCase(taskPlayerDemand.getItemStack())) {
                            TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, 1);
                        }
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());

    }
}
