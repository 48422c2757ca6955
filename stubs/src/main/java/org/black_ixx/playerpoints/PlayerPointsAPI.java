// Stand-in for the PlayerPoints API (org.black_ixx.playerpoints.PlayerPointsAPI): points kept in memory by UUID.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerPointsAPI {
    private final PlayerPoints plugin;
    /**
     * Points live only in memory and vanish on restart, unlike PlayerPoints, which stores them in
     * its database.
     */
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public PlayerPointsAPI(PlayerPoints plugin) {
        this.plugin = plugin;
    }

    public synchronized boolean give(UUID playerId, int amount) {
        if (amount <= 0) {
            return false;
        }
        points.put(playerId, look(playerId) + amount);
        return true;
    }

    public synchronized boolean take(UUID playerId, int amount) {
        if (amount <= 0 || look(playerId) < amount) {
            return false;
        }
        points.put(playerId, look(playerId) - amount);
        return true;
    }

    public int look(UUID playerId) {
        Integer value = points.get(playerId);
        return value == null ? 0 : value;
    }

    public boolean set(UUID playerId, int amount) {
        if (amount < 0) {
            return false;
        }
        points.put(playerId, amount);
        return true;
    }
}
