// Stand-in for the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    EntityType getType();

    World getWorld();

    Location getLocation();
}
