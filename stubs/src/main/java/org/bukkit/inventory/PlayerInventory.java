// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    @Deprecated
    ItemStack getItemInHand();

    int getHeldItemSlot();

    @Override
    HumanEntity getHolder();
}
