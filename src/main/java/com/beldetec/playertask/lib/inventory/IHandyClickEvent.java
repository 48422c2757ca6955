package com.beldetec.playertask.lib.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * gui 点击事件, 按 guiType 分发
 */
public interface IHandyClickEvent {

    /**
     * @return 处理的 gui 类型
     */
    String guiType();

    /**
     * 点击处理
     */
    void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event);

    /**
     * @return 是否异步处理
     */
    default boolean isAsync() {
        return false;
    }
}
