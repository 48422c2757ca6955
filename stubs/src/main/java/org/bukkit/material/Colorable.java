// Stand-in for the Bukkit API (org.bukkit.material.Colorable).
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {
    DyeColor getColor();
}
