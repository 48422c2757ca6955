// Stand-in for the MythicMobs 4.x plug-in: mobs from plugins/MythicMobs/mobs.yml, version from the server's start flag.
package io.lumine.xikage.mythicmobs;

import io.lumine.xikage.mythicmobs.mobs.MobManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin {
    private static MythicMobs plugin;
    private MobManager mobManager;

    public static MythicMobs inst() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        mobManager = new MobManager(this);
    }

    @Override
    public void onDisable() {
        plugin = null;
    }

    public String getVersion() {
        return getDescription().getVersion();
    }

    public MobManager getMobManager() {
        return mobManager;
    }
}
