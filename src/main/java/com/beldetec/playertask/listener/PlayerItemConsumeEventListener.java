/*
 * Credits consume demands each time a player finishes eating or drinking an item. It follows the
 * same path as the interact listener: cheap checks on the server thread, then an async walk over
 * the player's cached tasks. Each unfinished consume demand whose stored item is similar to the
 * consumed one gains one step.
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

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * PlayerItemConsumeEventListener
 */
@HandyListener
public class PlayerItemConsumeEventListener implements Listener {

	@EventHandler
	public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
		// A cancelled consumption does not happen, so it earns no progress.
		if (event.isCancelled()) {
			return;
		}
		Player player = event.getPlayer();
		// The consumed stack is captured here, before the async task reads it.
		ItemStack item = event.getItem();
		List<TaskPlayer> taskPlayers = TaskConstants.TASK_PLAYER_MAP.get(player.getUniqueId());
		if (CollUtil.isEmpty(taskPlayers)) {
			return;
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				for (TaskPlayer taskPlayer : taskPlayers) {
					if (taskPlayer.getStatus() || CollUtil.isEmpty(taskPlayer.getTaskPlayerDemands())) {
						continue;
					}
					for (TaskPlayerDemand taskPlayerDemand : taskPlayer.getTaskPlayerDemands()) {
						// Skips non-consume demands and demands already at or past their amount.
						if (!DemandTypeEnum.CONSUME.getType().equals(taskPlayerDemand.getType()) || taskPlayerDemand.getCompletionAmount() >= taskPlayerDemand.getAmount()) {
							continue;
						}
						ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
						// isSimilar compares type and item meta but not stack size, so a renamed
						// or enchanted item does not match a plain stored one. A null stored item
						// never matches.
						if (!item.isSimilar(itemStack)) {
							continue;
						}
						// Each consumption adds exactly one, whatever the stack size.
						TaskUtil.taskSchedule(player, taskPlayer, taskPlayerDemand, 1);
					}
				}
			}
		}.runTaskAsynchronously(PlayerTask.getInstance());
	}

}
