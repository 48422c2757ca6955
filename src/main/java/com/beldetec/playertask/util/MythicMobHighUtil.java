/*
 * Lists MythicMobs mobs one page at a time. The mob manager's internal names are copied into a
 * list, a slice of 45 names is taken per page, and each name is paired with its display name after
 * colour codes are converted.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.lib.util.BaseUtil;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MythicMobs 4.7 及以上: 按 getMobNames 取内部名, 再 getMythicMob 取怪物
 */
public class MythicMobHighUtil {

    private MythicMobHighUtil() {
    }

    private static final MythicMobHighUtil INSTANCE = new MythicMobHighUtil();

    public static MythicMobHighUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 一页 45 个, 页码从 0 开始
     *
     * @return 显示名 -> 内部名
     */
    public Map<String, String> getMythicMobMap(Integer pageNum) {
        List<String> nameList = new ArrayList<>(MythicMobs.inst().getMobManager().getMobNames());
        Map<String, String> map = new LinkedHashMap<>();
        // Page 1 covers indices 45 to 89 and stops early at the end of the list, so a page past
        // the end gives an empty map.
        for (int i = pageNum * 45; i < nameList.size() && i < (pageNum + 1) * 45; i++) {
            // The display name is the key, so if two mobs share one, only the later internal name
            // is kept.
            map.put(getMythicMobName(nameList.get(i)), nameList.get(i));
        }
        return map;
    }

    /**
     * 显示名 (颜色代码已转换), 找不到时为内部名
     */
    public String getMythicMobName(String internalName) {
        MythicMob mythicMob = MythicMobs.inst().getMobManager().getMythicMob(internalName);
        return BaseUtil.replaceChatColor(mythicMob != null && mythicMob.getDisplayName() != null ? mythicMob.getDisplayName() : internalName);
    }

    public Integer getMythicMobsCount() {
        return MythicMobs.inst().getMobManager().getMobNames().size();
    }
}
