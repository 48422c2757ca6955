/*
 * Holds shared static state for the plugin: a release-lookup URL, two per-player caches keyed by
 * player UUID, a player-count value, a notice message and a mutable stop flag.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;

public abstract class BaseTaskConstants {
    /**
     * 获取插件版本的URL
     */
    public static final String PLUGIN_VERSION_URL = "https://api.github.com/repos/example-author/PlayerTaskVersions/releases/latest";

    /**
     * 玩家任务进度缓存(Player EventDemand Map Cache)
     */
    public static Map<UUID, TaskList> TASK_LIST_MAP = new HashMap<>();
    /**
     * 玩家MythicMobs目标缓存(Player Mythic Mobs Target Map Cache)
     */
    public static Map<UUID, TaskDemand> MYTHIC_MOBS_MAP = new HashMap<>();
    public final static Integer NUMBER = 20;
    /**
     * Built once when this class is first initialized, using the plugin name returned by
     * PlayerTask.getInstance() at that moment.
     */
    public static final String TIP = ChatColor.GREEN + "您正在使用" + PlayerTask.getInstance().getName() + "插件的免费版,超过最大人数限制无法继续使用";
    public static boolean STOP = false;
    public final static String SECRET_KEY = "YOUR_SECRET_KEY";

}
