/*
 * Counts fishing catches toward a player's FISH demands. On the event thread the handler keeps
 * only uncancelled events in the CAUGHT_FISH state whose caught entity is an Item, and only for
 * players with records in TASK_PLAYER_MAP. An asynchronous task then matches the caught item
 * against each open demand and reports the caught amount to TaskUtil.taskSchedule.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class PlayerFishEventListener implements Listener {

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // 是否钓鱼成功
        if (!PlayerFishEvent.State.CAUGHT_FISH.equals(event.getState())) {
            return;
        }
        // 是否钓起物品
        if (!(event.getCaught() instanceof Item)) {
            return;
        }

        Item item = (Item) event.getCaught();
        // The stack is taken on the event thread, and the asynchronous task uses it for both the
        // material check and the increment.
        ItemStack fishItemStack = item.getItemStack();
        Player player = event.getPlayer();
        List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaskPlayer taskPlayer : taskPlayers) {
                    // Records with a true status flag or no demands are skipped.
                    if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
                        continue;
                    }
                    for(TaskPlayerDemand taskPlayerDemand :taskPlayer.getTaskPlayerDemands()){
                        if (!DemandTypeEnum.FISH.getType().equals(taskPlayerDemand.getType())) {
                            continue;
                        }
                        // 完成数量大于等于任务数量
                        if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                            continue;
                        }
                        // ItemStack反序列化
                        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                        // Only materials are compared, so name or enchantment differences do not
                        // matter. Catching one cod against a cod demand adds 1, and a demand item
                        // that deserializes to null never matches.
                        if (itemStack != null && fishItemStack.getType().equals(itemStack.getType())) {
                            TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, fishItemStack.getAmount());
                        }
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());

    }
}
