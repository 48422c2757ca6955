/*
 * Counts crafted results toward a player's craft-item demands. On the event thread the handler
 * drops cancelled events, events with no result in the crafting inventory, clickers that are not
 * players, and players absent from TASK_PLAYER_MAP. An asynchronous task then walks each task
 * record's demands and reports each match to TaskUtil.taskSchedule.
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

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class CraftItemEventListener implements Listener {
    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        if(event.isCancelled()){
            return;
        }
        // The result slot holds what the recipe yields, and its amount is what gets added to
        // progress: a recipe yielding 4 items adds 4 to a matching demand.
        ItemStack eventItemStack = event.getInventory().getResult();
        if (eventItemStack == null) {
            return;
        }
        HumanEntity whoClicked = event.getWhoClicked();
        if (!(whoClicked instanceof Player)) {
            return;
        }
        Player player = (Player) whoClicked;
        List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaskPlayer taskPlayer : taskPlayers) {
                    // Records with a true status flag or no demands are not counted.
                    if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
                        continue;
                    }
                    for(TaskPlayerDemand taskPlayerDemand :taskPlayer.getTaskPlayerDemands()){
                        if (!DemandTypeEnum.CRAFT_ITEM.getType().equals(taskPlayerDemand.getType())) {
                            continue;
                        }
                        // 完成数量大于等于任务数量
                        if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                            continue;
                        }
                        // ItemStack反序列化
                        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                        // isSimilar compares type and item meta but ignores stack size, so a
                        // stored demand item of any amount matches; if the stored item
                        // deserializes to null, isSimilar returns false and the demand is skipped.
                        if (!eventItemStack.isSimilar(itemStack)) {
                           continue;
                        }
                        TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, eventItemStack.getAmount());
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());

    }
}
