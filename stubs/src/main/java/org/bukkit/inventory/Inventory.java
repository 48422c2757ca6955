// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import java.util.HashMap;
import java.util.List;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    int getMaxStackSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    ItemStack[] getStorageContents();

    boolean contains(Material material) throws IllegalArgumentException;

    boolean contains(ItemStack item);

    boolean containsAtLeast(ItemStack item, int amount);

    int first(Material material) throws IllegalArgumentException;

    int first(ItemStack item);

    int firstEmpty();

    boolean isEmpty();

    void remove(Material material) throws IllegalArgumentException;

    void remove(ItemStack item);

    void clear(int index);

    void clear();

    List<HumanEntity> getViewers();

    InventoryType getType();

    InventoryHolder getHolder();
}
