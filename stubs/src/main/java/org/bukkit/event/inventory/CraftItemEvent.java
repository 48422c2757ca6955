// Stand-in for the Bukkit API (org.bukkit.event.inventory.CraftItemEvent): the view's top inventory is the crafting grid.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Takes no recipe, unlike Bukkit's constructor, which also backs getRecipe.
     */
    public CraftItemEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view, type, slot, click, action);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
