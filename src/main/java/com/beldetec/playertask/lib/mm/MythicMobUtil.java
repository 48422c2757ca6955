package com.beldetec.playertask.lib.mm;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import org.bukkit.Bukkit;

/**
 * MythicMobs 名称
 */
public class MythicMobUtil {

    private MythicMobUtil() {
    }

    private static final MythicMobUtil INSTANCE = new MythicMobUtil();

    public static MythicMobUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 显示名, 没有 MythicMobs 或找不到时为内部名
     */
    public String getMythicMobName(String internalName) {
        if (Bukkit.getPluginManager().getPlugin("MythicMobs") == null) {
            return internalName;
        }
        MythicMob mythicMob = MythicMobs.inst().getMobManager().getMythicMob(internalName);
        return mythicMob != null && mythicMob.getDisplayName() != null ? mythicMob.getDisplayName() : internalName;
    }
}
