/*
 * Handles clicks on the reward-picking screen, the second step of task creation. Slots 48 and 50
 * page back and forward, other bottom-row slots set a reward-type filter, and mapped slots toggle
 * a reward id in the draft TaskList. Slot 49 finishes creation: it closes the inventory, saves the
 * draft through TaskListService, reports the result, and discards the draft from TASK_LIST_MAP.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.inventory.CreateRewardsGui;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskListService;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * CreateRewardsClickEvent
 */
public class CreateRewardsClickEvent implements IHandyClickEvent {

	@Override
	public String guiType() {
		return GuiTypeEnum.CREATE_REWARDS.getType();
	}

	@Override
	public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
		Map<Integer, Long> map = handyInventory.getMap();
		int pageNum = handyInventory.getPageNum();
		int pageCount = handyInventory.getPageCount();
		Player player = handyInventory.getPlayer();
		if (event.getRawSlot() == 48) {
			// Page zero is the floor, so clicking back on the first page does nothing.
			if (pageNum > 0) {
				handyInventory.setPageNum(pageNum - 1);
				CreateRewardsGui.getInstance().setInventoryDate(handyInventory);
			}
			return;
		}
		if (event.getRawSlot() == 49) {
			player.closeInventory();
			TaskList taskList = TaskConstants.TASK_LIST_MAP.get(player.getUniqueId());
			// add returns the new task's id. Any value of 0 or below is treated as a failed save.
			long taskId = TaskListService.getInstance().add(taskList);
			if (taskId > 0) {
				// Fills in the task name with color codes converted, the rarity's display name,
				// and the new id.
				String finish = BaseUtil.getLangMsg("create.finish")
						.replace("${taskName}", BaseUtil.replaceChatColor(taskList.getTaskName()))
						.replace("${rarity}", RarityEnum.getEnum(taskList.getRarity()).getTypeName())
						.replace("${taskId}", taskId + "");
				player.sendMessage(finish);
			} else {
				player.sendMessage(BaseUtil.getLangMsg("create.noFinish"));
			}
			// The draft is removed on success and on failure alike, so a failed save means
			// starting over.
			TaskConstants.TASK_LIST_MAP.remove(player.getUniqueId());
			return;
		}
		if (event.getRawSlot() == 50) {
			// Forward paging stops on the last page, index pageCount - 1.
			if (pageNum + 1 < pageCount) {
				handyInventory.setPageNum(handyInventory.getPageNum() + 1);
				CreateRewardsGui.getInstance().setInventoryDate(handyInventory);
			}
			return;
		}
		if (event.getRawSlot() > 44 && event.getRawSlot() < 54) {
			// The remaining bottom-row slots map to a reward-type id, which getType turns into the
			// filter for the redraw.
			handyInventory.setSearchType(RewardTypeEnum.getType(map.get(event.getRawSlot())));
			CreateRewardsGui.getInstance().setInventoryDate(handyInventory);
			return;
		}
		// A slot with no map entry returns null and is ignored.
		Long taskRewardId = map.get(event.getRawSlot());
		if (taskRewardId == null) {
			return;
		}
		TaskList taskList = TaskConstants.TASK_LIST_MAP.get(player.getUniqueId());
		if (taskList == null) {
			return;
		}
		// The first selected reward is stored as the bare id.
		if (StrUtil.isEmpty(taskList.getTaskRewards())) {
			taskList.setTaskRewards(taskRewardId + "");
		} else {
			List<Long> taskRewardIds = StrUtil.strToLongList(taskList.getTaskRewards());
			// taskRewardId is a Long, so remove(Object) removes by value. For example, [2, 5] plus
			// a click on 2 give [5].
			if (taskRewardIds.contains(taskRewardId)) {
				taskRewardIds.remove(taskRewardId);
			} else {
				taskRewardIds.add(taskRewardId);
			}
			taskList.setTaskRewards(CollUtil.listToStr(taskRewardIds));
		}
		// Redraws the screen so the toggled reward is visible.
		CreateRewardsGui.getInstance().setInventoryDate(handyInventory);
	}
}
