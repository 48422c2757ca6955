/*
 * Handles clicks in the reward view: slots 48 and 50 page through the list, and other bottom-row
 * slots set a reward-type filter. Any other slot that maps to a reward id deletes that reward. The
 * HandyInventory carries the page, filter and slot-to-id map, and ViewRewardsGui.setInventoryDate
 * redraws the view after each change.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.inventory.ViewRewardsGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.service.TaskRewardsService;

import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * 奖励记录
 *
 */
public class ViewRewardsClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_REWARDS.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Long> map = handyInventory.getMap();
        // Page numbers start at 0. With pageCount 2, only pages 0 and 1 can be reached by the
        // checks below.
        int pageNum = handyInventory.getPageNum();
        int pageCount = handyInventory.getPageCount();
        //上一页
        if (event.getRawSlot() == 48) {
            if (pageNum > 0) {
                handyInventory.setPageNum(--pageNum);
                ViewRewardsGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        //下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(++pageNum);
                ViewRewardsGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        //最后一行菜单栏
        if (event.getRawSlot() > 44
                && event.getRawSlot() < 54) {
            // The id stored for the clicked menu slot (45 to 53, minus 48 and 50) is converted by
            // RewardTypeEnum.getType into the new search filter.
            handyInventory.setSearchType(RewardTypeEnum.getType(map.get(event.getRawSlot())));
            ViewRewardsGui.getInstance().setInventoryDate(handyInventory);
            return;
        }
        Long taskRewardId = map.get(event.getRawSlot());
        if (taskRewardId == null) {
            return;
        }
        // Only the reward row itself is deleted here. No other records or players are updated
        // before the redraw.
        TaskRewardsService.getInstance().deleteById(taskRewardId);
        // 刷新任务奖励GUI
        ViewRewardsGui.getInstance().setInventoryDate(handyInventory);
    }
}
