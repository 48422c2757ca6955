/*
 * Counts block breaks toward a player's block-break demands. On the event thread the handler drops
 * cancelled events, players with no entry in the shared TASK_PLAYER_MAP (keyed by player UUID),
 * and breaks made with a Silk Touch tool in the main hand. It then hands the block type to an
 * asynchronous task. That task walks each of the player's task records and their demands, and
 * passes each matching demand to TaskUtil.taskSchedule with an increment of 1.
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

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class BlockBreakEventListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.isCancelled()) {
            return;
        }

        Player player = event.getPlayer();
        List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
        if (CollUtil.isEmpty(taskPlayers)) {
            return;
        }

        ItemStack itemInHand = ItemStackUtil.getItemInMainHand(player.getInventory());
        // getEnchantmentLevel returns 0 when the enchantment is absent, so any level of 1 or more
        // stops this break from being counted.
        int enchantmentLevel = itemInHand.getEnchantmentLevel(Enchantment.SILK_TOUCH);
        if (enchantmentLevel > 0) {
            return;
        }

        // The type is read here, before scheduling, so the asynchronous task uses the value
        // captured at event time instead of reading the block again later.
        Material material = event.getBlock().getType();
        new BukkitRunnable() {
            @Override
            public void run() {
                for (TaskPlayer taskPlayer : taskPlayers) {
                    // Records whose status flag is true, or that have no demands, are skipped.
                    if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
                        continue;
                    }
                    for (TaskPlayerDemand taskPlayerDemand : taskPlayer.getTaskPlayerDemands()) {
                        if (!DemandTypeEnum.BLOCK_BREAK.getType().equals(taskPlayerDemand.getType())) {
                            continue;
                        }
                        // 完成数量大于等于任务数量
                        if (taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
                            continue;
                        }
                        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                        // The stored demand is a serialized item and only its material is
                        // compared; a demand that deserializes to null never matches.
                        if (itemStack != null && material.equals(itemStack.getType())) {
                            TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, 1);
                        }
                    }
                }

            }
        }.runTaskAsynchronously(PlayerTask.getInstance());


    }
}
