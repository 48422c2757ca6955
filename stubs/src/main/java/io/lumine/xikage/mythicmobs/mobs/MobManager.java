// Stand-in for the MythicMobs 4.x API (io.lumine.xikage.mythicmobs.mobs.MobManager): reads mobs.yml on enable.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.MythicMobs;
import org.bukkit.configuration.file.YamlConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobManager {
    private final Map<String, MythicMob> mobs = new LinkedHashMap<>();

    public MobManager(MythicMobs core) {
        // Only mobs.yml keys and their Display are read, unlike MythicMobs, which loads its Mobs
        // folder.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(core.getDataFolder(), "mobs.yml"));
        for (String key : config.getKeys(false)) {
            mobs.put(key, new MythicMob(key, config.getString(key + ".Display")));
        }
    }

    public Collection<MythicMob> getMobTypes() {
        return mobs.values();
    }

    public MythicMob getMythicMob(String s) {
        return mobs.get(s);
    }

    public List<String> getMobNames() {
        return new ArrayList<>(mobs.keySet());
    }
}
