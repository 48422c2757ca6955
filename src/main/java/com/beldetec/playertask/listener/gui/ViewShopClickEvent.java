/*
 * Handles clicks in the shop-browsing inventory by matching the clicked raw slot against the
 * previousPage, nextPage and back button positions from the shop configuration. The first match
 * decides the action. Paging changes the page number held by the HandyInventory and has
 * ViewShopGui refill that same inventory. Back closes the inventory, and any other slot is
 * ignored.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.inventory.ViewShopGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.event.inventory.InventoryClickEvent;

// 浏览商店-Gui点击事件: 按钮位置来自 gui/viewShop.yml, 页码从1开始
public class ViewShopClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "previousPage")) {
            // Pages start at 1, so previous does nothing on the first page and the inventory is
            // not redrawn.
            if (pageNum > 1) {
                handyInventory.setPageNum(pageNum - 1);
                ViewShopGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "nextPage")) {
            // getPageCount is the upper bound, so on page 3 of 3 next does nothing.
            if (pageNum < handyInventory.getPageCount()) {
                handyInventory.setPageNum(pageNum + 1);
                ViewShopGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "back")) {
            handyInventory.getPlayer().closeInventory();
        }
    }
}
