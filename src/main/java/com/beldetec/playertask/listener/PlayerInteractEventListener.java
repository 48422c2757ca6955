/*
 * Credits interact demands when a player uses a placeable block item. The handler runs on the
 * server thread and filters out cancelled events, non-block items and players with no cached
 * tasks. It then hands that player's list from TASK_PLAYER_MAP to an async task. The async task
 * walks each task's demands and adds one step through TaskUtil.taskSchedule for every matching
 * interact demand that is still short of its amount.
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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * PlayerInteractEvent
 */
@HandyListener
public class PlayerInteractEventListener implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.isCancelled()) {
			return;
		}
		// isBlockInHand is true only for placeable blocks, so tools, food and other non-block
		// items never count here.
		if (!event.isBlockInHand()) {
			return;
		}
		ItemStack item = event.getItem();
		if (item == null || Material.AIR.equals(item.getType())) {
			return;
		}
		Player player = event.getPlayer();
		// The list is read here and captured by the async task, which iterates this same list
		// object.
		List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
		if (CollUtil.isEmpty(taskPlayers)) {
			return;
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				for (TaskPlayer taskPlayer : taskPlayers) {
					// Tasks with a true status, or with no demands, are skipped entirely.
					if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
						continue;
					}
					for (TaskPlayerDemand taskPlayerDemand : taskPlayer.getTaskPlayerDemands()) {
						// A demand already at or past its target is skipped, e.g. completion 5
						// with amount 5.
						if (!DemandTypeEnum.INTERACT.getType().equals(taskPlayerDemand.getType()) || taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
							continue;
						}
						ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
						// Only the material is compared, so the stored item's name, lore and
						// enchantments are ignored. A stored item that deserializes to null never
						// matches.
						if (itemStack != null && item.getType().equals(itemStack.getType())) {
							TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, 1);
						}
					}
				}
			}
		}.runTaskAsynchronously(PlayerTask.getInstance());
	}
}
