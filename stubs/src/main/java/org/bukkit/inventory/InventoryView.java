// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): a top and a bottom inventory seen by one player.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public abstract String getTitle();

    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) {
            inventory.setItem(convertSlot(slot), item);
        }
    }

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public final Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    // chest-like views: raw slots after the top are the bag rows (9..35), then the hot bar (0..8)
    public final int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) {
            return rawSlot;
        }
        int slot = rawSlot - numInTop;
        if (slot >= 27) {
            slot -= 27;
        } else {
            slot += 9;
        }
        return slot;
    }

    public final int countSlots() {
        return getTopInventory().getSize() + 36;
    }
}
