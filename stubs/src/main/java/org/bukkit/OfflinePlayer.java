// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer).
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

import java.util.UUID;

public interface OfflinePlayer extends ServerOperator {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}
