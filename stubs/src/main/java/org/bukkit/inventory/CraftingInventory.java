// Stand-in for the Bukkit API (org.bukkit.inventory.CraftingInventory).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();
}
