// Stand-in for the PlayerPoints plug-in (org.black_ixx.playerpoints.PlayerPoints): holds an in-memory PlayerPointsAPI.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Each enable builds a new API; disabling nulls only the instance.
 */
public class PlayerPoints extends JavaPlugin {
    private static PlayerPoints instance;
    private PlayerPointsAPI api;

    public static PlayerPoints getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        api = new PlayerPointsAPI(this);
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
