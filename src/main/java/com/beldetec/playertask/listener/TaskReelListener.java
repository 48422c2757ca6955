/*
 * Redeems a task reel, which is a single named item whose enchantment levels carry data. The LURE
 * level holds the reel id, and a non-zero DURABILITY level marks the tasks as done. On a valid
 * main-hand use, the reel record is looked up by id and player name, and the item is removed. The
 * record's status is then set to 1, its rewards are granted through RewardStrategy, and the
 * player's task cache is rebuilt asynchronously.
 */
package com.beldetec.playertask.listener;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.constants.VersionCheckEnum;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.reward.RewardStrategy;
import com.beldetec.playertask.service.TaskReelService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.TaskUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * TaskReelListener
 */
@HandyListener
public class TaskReelListener implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.isCancelled()) {
			return;
		}
		ItemStack item = event.getItem();
		Material material = Material.PAPER;
		// The reel material comes from config and defaults to paper. getMaterial also falls back
		// to paper for a name it cannot resolve.
		String materialStr = ConfigUtil.materialConfig.getString("reel.material");
		if (StrUtil.isNotEmpty(materialStr)) {
			material = ItemStackUtil.getMaterial(materialStr, Material.PAPER);
		}
		// Stacks of more than one are rejected, so a reel must be held alone. An item without meta
		// or a display name is not treated as a reel.
		if (item == null || item.getAmount() > 1 || !material.equals(item.getType()) || item.getItemMeta() == null || StrUtil.isEmpty(item.getItemMeta().getDisplayName())) {
			return;
		}
		// After 1.8 the event can fire once per hand, so only the main hand is handled and one
		// click is processed once. 1.8 has no off hand, so this check is skipped there.
		if (VersionCheckEnum.getEnum().getVersionId() > VersionCheckEnum.V_1_8.getVersionId()&&!EquipmentSlot.HAND.equals(event.getHand())) {
			return;
		}
		Player player = event.getPlayer();
		ItemMeta itemMeta = item.getItemMeta();
		// A LURE level of zero means the item is not a reel, and the event is ignored silently.
		int playerReelId = itemMeta.getEnchantLevel(Enchantment.LURE);
		if (playerReelId == 0) {
			return;
		}
		// A zero DURABILITY level means the reel is not yet complete, so the player is told and
		// nothing is granted.
		int demandSuccess = itemMeta.getEnchantLevel(Enchantment.DURABILITY);
		if (demandSuccess == 0) {
			player.sendMessage(BaseUtil.getLangMsg("open.notTaskFinish"));
			return;
		}
		// The lookup needs both the reel id and the player's name, so a reel held by someone else
		// finds no record and stays in the bag.
		TaskReel taskReel = TaskReelService.getInstance().findByPlayerReelIdAndPlayerName(playerReelId, player.getName());
		if (taskReel == null) {
			return;
		}
		PlayerInventory playerInventory = player.getInventory();
		// The item is removed before the status update and the rewards.
		playerInventory.removeItem(item);
		TaskReelService.getInstance().updateStatus(taskReel.getId(), 1);
		// The reel stores reward ids as a string, which is parsed into longs for the lookup.
		List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskReel.getTaskRewards()));
		RewardStrategy.getInstance().reward(player, taskRewardsList);
		player.sendMessage(BaseUtil.getLangMsg("open.taskFinish"));
		new BukkitRunnable() {
			@Override
			public void run() {
				// Rebuilds the player's task cache off the main thread after the reel is redeemed.
				TaskUtil.taskPut(event.getPlayer());
			}
		}.runTaskAsynchronously(PlayerTask.getInstance());
	}
}
