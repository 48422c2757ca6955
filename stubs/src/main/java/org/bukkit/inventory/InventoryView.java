// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): the inventory one player has open.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();
}
