// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory).
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    ItemStack[] getContents();

    InventoryType getType();

    InventoryHolder getHolder();
}
