/*
 * Handles clicks on the demand-picking screen of task creation. In the bottom row, slot 48 pages
 * back, 50 pages forward, 49 switches the same inventory to the rewards screen, and the rest of
 * slots 45 to 53 set a demand-type filter. Any other slot mapped to a demand id toggles that id in
 * the player's draft TaskList from TASK_LIST_MAP. Each change redraws the screen through
 * setInventoryDate.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.inventory.CreateDemandGui;
import com.beldetec.playertask.inventory.CreateRewardsGui;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * CreateDemandClickEvent
 */
public class CreateDemandClickEvent implements IHandyClickEvent {

	@Override
	public String guiType() {
		return GuiTypeEnum.CREATE_DEMAND.getType();
	}

	@Override
	public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
		Map<Integer, Long> map = handyInventory.getMap();
		Integer pageNum = handyInventory.getPageNum();
		Player player = handyInventory.getPlayer();
		Integer pageCount = handyInventory.getPageCount();
		if (event.getRawSlot() == 48) {
			// Page zero is the floor, so clicking back on the first page does nothing.
			if (pageNum > 0) {
				handyInventory.setPageNum(pageNum - 1);
				CreateDemandGui.getInstance().setInventoryDate(handyInventory);
			}
			return;
		}
		if (event.getRawSlot() == 49) {
			// The same inventory is reused for the rewards screen. The demand choices stay on the
			// TaskList in TASK_LIST_MAP. The rewards screen starts on its first page, unfiltered.
			handyInventory.setPageNum(0);
			handyInventory.setSearchType(null);
			CreateRewardsGui.getInstance().setInventoryDate(handyInventory);
			return;
		}
		if (event.getRawSlot() == 50) {
			// Pages run from 0 to pageCount - 1. With pageCount 3, forward works from pages 0 and
			// 1 but does nothing on page 2.
			if (pageNum + 1 < pageCount) {
				handyInventory.setPageNum(pageNum + 1);
				CreateDemandGui.getInstance().setInventoryDate(handyInventory);
			}
			return;
		}
		// The remaining bottom-row slots map to a demand-type id, which getType turns into the
		// filter for the redraw.
		if (event.getRawSlot() > 44 && event.getRawSlot() < 54) {
			handyInventory.setSearchType(DemandTypeEnum.getType(map.get(event.getRawSlot())));
			CreateDemandGui.getInstance().setInventoryDate(handyInventory);
			return;
		}
		// A slot with no map entry returns null and is ignored.
		Long taskDemandId = map.get(event.getRawSlot());
		if (taskDemandId == null) {
			return;
		}
		TaskList taskList = TaskConstants.TASK_LIST_MAP.get(player.getUniqueId());
		// With no draft in the cache, for example after it was cleared on quit, the click is
		// ignored.
		if (taskList == null) {
			return;
		}
		// The first selection is stored as the bare id.
		if (StrUtil.isEmpty(taskList.getTaskDemand())) {
			taskList.setTaskDemand(taskDemandId + "");
		} else {
			List<Long> taskDemandIds = StrUtil.strToLongList(taskList.getTaskDemand());
			// taskDemandId is a Long, so remove(Object) removes by value, not by index. For
			// example, selected ids [3, 7] plus a click on 7 give [3].
			if (taskDemandIds.contains(taskDemandId)) {
				taskDemandIds.remove(taskDemandId);
			} else {
				taskDemandIds.add(taskDemandId);
			}
			taskList.setTaskDemand(CollUtil.listToStr(taskDemandIds));
		}
		// Redraws the screen so the toggled selection is visible.
		CreateDemandGui.getInstance().setInventoryDate(handyInventory);
	}
}
