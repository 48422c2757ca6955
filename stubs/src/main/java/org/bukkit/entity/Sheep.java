// Stand-in for the Bukkit API (org.bukkit.entity.Sheep).
package org.bukkit.entity;

import org.bukkit.material.Colorable;

public interface Sheep extends Animals, Colorable {
}
