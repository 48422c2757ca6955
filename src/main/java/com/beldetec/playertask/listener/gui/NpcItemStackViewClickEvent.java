/*
 * Handles clicks in the NPC item-stack view, where only slot 22 does anything: it returns to the
 * NPC task schedule screen. The task to show is found from the PlayerNpcTaskParam stored in the
 * inventory's object map under slot 13. That task player is reloaded by id and handed to
 * TaskNpcScheduleGui, which redraws the same inventory.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.inventory.TaskNpcScheduleGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;

import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * NpcItemStackViewClickEvent
 */
public class NpcItemStackViewClickEvent implements IHandyClickEvent {

	@Override
	public String guiType() {
		return GuiTypeEnum.NPC_ITEM_STACK_VIEW.getType();
	}

	@Override
	public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
		if (event.getRawSlot() == 22) {
			Map<Integer, Object> map = handyInventory.getObjMap();
			// The view stores a PlayerNpcTaskParam under slot 13, and this cast relies on it.
			PlayerNpcTaskParam playerNpcTaskParam = (PlayerNpcTaskParam) map.get(13);
			// The task player is fetched again by id rather than kept in the inventory, so the
			// schedule is built from what the service returns now.
			TaskPlayer taskPlayer = TaskNpcPlayerService.getInstance().findById(playerNpcTaskParam.getId());
			TaskNpcScheduleGui.getInstance().setInventoryDate(handyInventory, taskPlayer);
		}
	}
}
