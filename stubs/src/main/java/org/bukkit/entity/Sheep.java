// Stand-in for the Bukkit API (org.bukkit.entity.Sheep).
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends LivingEntity {
    DyeColor getColor();
}
