// Stand-in for the Bukkit API (org.bukkit.inventory.EquipmentSlot).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
