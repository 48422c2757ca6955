/*
 * Handles clicks in the paged MythicMob picker for a player's pending task demand, which is held
 * in TaskConstants.MYTHIC_MOBS_MAP under the player's UUID. Page buttons change the page number
 * and redraw the GUI. Back discards the pending demand and closes the GUI. Step saves the demand
 * through TaskDemandService and closes the GUI. Any other slot that appears in the inventory's
 * string map records that mob name on the demand and redraws the GUI.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.inventory.MythicMobGui;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.util.ConfigUtil;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

// MythicMob需求-Gui点击事件
public class MythicMobClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.MYTHIC_MOB.getType();
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Player player = handyInventory.getPlayer();
        Map<Integer, String> map = handyInventory.getStrMap();
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.materialConfig, "previousPage")) {
            // Pages are zero-based, so previous does nothing on page 0.
            if (pageNum > 0) {
                handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                MythicMobGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.materialConfig, "nextPage")) {
            // With pageCount 3 the last page is 2, and 2 + 1 < 3 fails, so next stops there.
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                MythicMobGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.materialConfig, "back")) {
            // Dropping the map entry abandons the selection without saving anything.
            TaskConstants.MYTHIC_MOBS_MAP.remove(player.getUniqueId());
            handyInventory.syncClose();
            return;
        }
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.materialConfig, "step")) {
            // The GUI closes even when finish only reports that nothing was chosen.
            finish(player);
            handyInventory.syncClose();
            return;
        }
        // Only slots the GUI filled carry a name, so clicks on empty or decorative slots end here.
        String internalName = map.get(event.getRawSlot());
        if (StrUtil.isEmpty(internalName)) {
            return;
        }
        TaskDemand taskDemand = TaskConstants.MYTHIC_MOBS_MAP.get(player.getUniqueId());
        if (taskDemand == null) {
            return;
        }
        // The mob's internal name is kept in the itemStack field, so a later click replaces the
        // earlier choice and the redraw shows it.
        taskDemand.setItemStack(internalName);
        MythicMobGui.getInstance().setInventoryDate(handyInventory);
    }

    // 完成创建
    private void finish(Player player) {
        TaskDemand taskDemand = TaskConstants.MYTHIC_MOBS_MAP.get(player.getUniqueId());
        if (taskDemand == null || StrUtil.isEmpty(taskDemand.getItemStack())) {
            MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor("noMythicMob"));
            return;
        }
        // The entry is removed before saving, so a failed add still discards the pending demand
        // and the player only sees failureMsg.
        TaskConstants.MYTHIC_MOBS_MAP.remove(player.getUniqueId());
        boolean rst = TaskDemandService.getInstance().add(taskDemand);
        MessageUtil.sendMessage(player, BaseUtil.getMsgNotColor(rst ? "succeedMsg" : "failureMsg"));
    }
}
