/*
 * Handles clicks in the item stack view GUI, acting only on raw slot 49 by passing the clicked
 * inventory to the shared OpenGui instance.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.inventory.OpenGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;

import org.bukkit.event.inventory.InventoryClickEvent;

public class ItemStackViewClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        // The returned type string ties this handler to inventories of the item stack view type.
        return GuiTypeEnum.ITEM_STACK_VIEW.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent e) {

        // Clicks on any other raw slot are ignored.
        if (e.getRawSlot() == 49) {
            OpenGui.getInstance().setInventoryDate(handyInventory);
        }
    }
}
