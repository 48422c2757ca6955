/*
 * Handles clicks in the NPC task view: slots 48 and 50 move between pages, and any other slot that
 * maps to a task-npc id deletes that record together with its npc-player and demand rows. Paging
 * state and the slot-to-id map live on the HandyInventory. Every change ends with
 * ViewNpcGui.setInventoryDate redrawing the view.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.inventory.ViewNpcGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;
import com.beldetec.playertask.service.npc.TaskNpcService;

import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * npc 记录
 *
 */
public class ViewNpcClickEvent implements IHandyClickEvent {
    
    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_NPC.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Long> map = handyInventory.getMap();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        //上一页
        if (event.getRawSlot() == 48) {
            if (pageNum > 0) {
                handyInventory.setPageNum(--pageNum);
                ViewNpcGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        //下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(++pageNum);
                ViewNpcGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        // Slots with no map entry yield null and are ignored.
        Long taskNpcId = map.get(event.getRawSlot());
        if (taskNpcId == null) {
            return;
        }
        // The record is loaded before it is deleted so that its npcId is still available. The
        // related rows are keyed by that npcId, not by the task-npc id.
        TaskNpc npc = TaskNpcService.getInstance().findById(taskNpcId);
        Boolean rst = TaskNpcService.getInstance().deleteById(taskNpcId);
        // The related player and demand rows are removed only when the delete reports success.
        if (rst){
            // 删除npcPlayer
            TaskNpcPlayerService.getInstance().deleteByNpcId(npc.getNpcId());
            // 删除Demand
            TaskNpcPlayerDemandService.getInstance().deleteByNpcId(npc.getNpcId());
        }
        // 刷新NPC任务GUI
        ViewNpcGui.getInstance().setInventoryDate(handyInventory);
    }
}
