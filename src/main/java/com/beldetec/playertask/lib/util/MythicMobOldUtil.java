/*
 * Pages through MythicMobs mob types and looks up display names by internal name, using the mob
 * manager of the MythicMobs instance. One shared instance is created eagerly. Every call queries
 * the mob manager again, and nothing is cached here.
 */
package com.beldetec.playertask.lib.util;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MythicMobs 4.6 及以下: 遍历 getMobTypes
 */
public class MythicMobOldUtil {

    private MythicMobOldUtil() {
    }

    private static final MythicMobOldUtil INSTANCE = new MythicMobOldUtil();

    public static MythicMobOldUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 一页 45 个, 页码从 0 开始
     *
     * @return 显示名 -> 内部名
     */
    public Map<String, String> getMythicMobMap(Integer pageNum) {
        // Copied into a list so mobs can be picked by position. Page order follows the iteration
        // order of the manager's collection.
        List<MythicMob> mobList = new ArrayList<>(MythicMobs.inst().getMobManager().getMobTypes());
        Map<String, String> map = new LinkedHashMap<>();
        // Page 1 covers positions 45 to 89. A page past the end gives an empty map.
        for (int i = pageNum * 45; i < mobList.size() && i < (pageNum + 1) * 45; i++) {
            MythicMob mythicMob = mobList.get(i);
            // Two mobs with the same display name share one key, so the later one replaces the
            // earlier one on that page.
            map.put(getDisplayName(mythicMob), mythicMob.getInternalName());
        }
        return map;
    }

    /**
     * 显示名 (颜色代码已转换), 找不到时为内部名
     */
    public String getMythicMobName(String internalName) {
        for (MythicMob mythicMob : MythicMobs.inst().getMobManager().getMobTypes()) {
            if (mythicMob.getInternalName().equals(internalName)) {
                return getDisplayName(mythicMob);
            }
        }
        // When no mob matches, the argument is returned unchanged.
        return internalName;
    }

    public Integer getMythicMobsCount() {
        return MythicMobs.inst().getMobManager().getMobTypes().size();
    }

    private String getDisplayName(MythicMob mythicMob) {
        // A null display name falls back to the internal name before colour translation.
        return BaseUtil.replaceChatColor(mythicMob.getDisplayName() != null ? mythicMob.getDisplayName() : mythicMob.getInternalName());
    }
}
