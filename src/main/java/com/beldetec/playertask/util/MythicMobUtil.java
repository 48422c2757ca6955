/*
 * Routes MythicMobs lookups to one of two implementations, chosen by the version of the installed
 * MythicMobs plugin. Each of the three public methods first checks PlayerTask.getMythicMobs() and
 * returns a neutral fallback when it is null: an empty map, the given name unchanged, or 0.
 * Otherwise it logs the version parts and delegates to MythicMobOldUtil or MythicMobHighUtil under
 * the same version test. The class keeps no state besides its eagerly built singleton, and the
 * version is read again on every call.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MythicMobOldUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 获取 MythicMob 工具类
 */
public class MythicMobUtil {

    private MythicMobUtil() {
    }

    /**
     * Created when the class loads, and the private constructor keeps this the only instance.
     */
    private static final MythicMobUtil INSTANCE = new MythicMobUtil();

    public static MythicMobUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 获取 MythicMob
     *
     * @return MythicMob
     */
    public Map<String, String> getMythicMobMap(Integer pageNum) {
        if (PlayerTask.getMythicMobs() == null) {
            MessageApi.sendConsoleDebugMessage("MythicMob 未加载");
            return new LinkedHashMap<>();
        }
        int firstPluginVersion = BaseUtil.getFirstPluginVersion(PlayerTask.getMythicMobs());
        int twoPluginVersion = BaseUtil.getTwoPluginVersion(PlayerTask.getMythicMobs());
        MessageApi.sendConsoleDebugMessage("MythicMob 版本为: " + PlayerTask.getMythicMobs().getVersion() + ",第一位:" + firstPluginVersion + ",第二位:" + twoPluginVersion);
        // The first and second version parts are compared separately. For example, 4.6 gives 4 <=
        // 4 and 6 < 7, so the old implementation is used. 4.9 fails 9 < 7, and 5.0 fails 5 <= 4,
        // so both go to the high implementation.
        if (firstPluginVersion <= 4 && twoPluginVersion < 7) {
            return MythicMobOldUtil.getInstance().getMythicMobMap(pageNum);
        }
        return MythicMobHighUtil.getInstance().getMythicMobMap(pageNum);
    }

    /**
     * 获取 MythicMob 名称
     *
     * @param internalName 名称
     * @return java.lang.String
     */
    public String getMythicMobName(String internalName) {
        // Without MythicMobs the internal name itself is returned, so callers always get a
        // displayable string.
        if (PlayerTask.getMythicMobs() == null) {
            MessageApi.sendConsoleDebugMessage("MythicMob 未加载");
            return internalName;
        }
        int firstPluginVersion = BaseUtil.getFirstPluginVersion(PlayerTask.getMythicMobs());
        int twoPluginVersion = BaseUtil.getTwoPluginVersion(PlayerTask.getMythicMobs());
        MessageApi.sendConsoleDebugMessage("MythicMob 版本为: " + PlayerTask.getMythicMobs().getVersion() + ",第一位:" + firstPluginVersion + ",第二位:" + twoPluginVersion);
        if (firstPluginVersion <= 4 && twoPluginVersion < 7) {
            return MythicMobOldUtil.getInstance().getMythicMobName(internalName);
        }
        return MythicMobHighUtil.getInstance().getMythicMobName(internalName);
    }

    /**
     * 获取 MythicMobs 总数
     *
     * @return java.lang.Integer
     */
    public Integer getMythicMobsCount() {
        // Returns 0 rather than null when MythicMobs is absent, so callers can do arithmetic on
        // the count directly.
        if (PlayerTask.getMythicMobs() == null) {
            MessageApi.sendConsoleDebugMessage("MythicMob 未加载");
            return 0;
        }
        int firstPluginVersion = BaseUtil.getFirstPluginVersion(PlayerTask.getMythicMobs());
        int twoPluginVersion = BaseUtil.getTwoPluginVersion(PlayerTask.getMythicMobs());
        MessageApi.sendConsoleDebugMessage("MythicMob 版本为: " + PlayerTask.getMythicMobs().getVersion() + ",第一位:" + firstPluginVersion + ",第二位:" + twoPluginVersion);
        if (firstPluginVersion <= 4 && twoPluginVersion < 7) {
            return MythicMobOldUtil.getInstance().getMythicMobsCount();
        }
        return MythicMobHighUtil.getInstance().getMythicMobsCount();
    }


}
