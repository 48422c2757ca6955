/*
 * Handles clicks in the demand list GUI. Slots 48 and 50 page back and forward, and the other
 * bottom-row slots set the demand type filter. Any other slot mapped to a demand id deletes that
 * demand and redraws the page.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.inventory.ViewDemandGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.service.TaskDemandService;

import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * @ClassName ViewDemandClickEvent
 */
public class ViewDemandClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_DEMAND.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Long> map = handyInventory.getMap();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        // Paging is tested before the bottom-row range, so slots 48 and 50 never act as filters.
        if (event.getRawSlot() == 48) {
            if (pageNum > 0) {
                handyInventory.setPageNum(pageNum - 1);
                ViewDemandGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(pageNum + 1);
                ViewDemandGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        // Raw slots 45 to 53 are the bottom row of a 54-slot chest. The map value there is turned
        // into a demand type by DemandTypeEnum.getType, and the page is redrawn with that filter.
        if (event.getRawSlot() > 44 && event.getRawSlot() < 54) {
            handyInventory.setSearchType(DemandTypeEnum.getType(map.get(event.getRawSlot())));
            ViewDemandGui.getInstance().setInventoryDate(handyInventory);
            return;
        }
        Long taskDemandId = map.get(event.getRawSlot());
        if (taskDemandId == null) {
            return;
        }
        // Any click type deletes the demand at once, with no confirmation step.
        TaskDemandService.getInstance().deleteById(taskDemandId);

        ViewDemandGui.getInstance().setInventoryDate(handyInventory);

    }

}
