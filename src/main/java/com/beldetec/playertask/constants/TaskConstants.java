/*
 * Keeps shared static lookup tables keyed by UUID, plus fixed strings and a flag. The maps are
 * plain HashMaps reachable from anywhere, so callers on different threads must coordinate access
 * themselves.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.entity.TaskPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 任务
 */
public abstract class TaskConstants {

    /**
     * 玩家任务进度
     */
    public static Map<UUID, List<TaskPlayer>> TASK_PLAYER_MAP = new HashMap<>();

    /**
     * Maps a UUID to a single TaskList, unlike the list-valued progress map above.
     */
    public static Map<UUID, TaskList> TASK_LIST_MAP = new HashMap<>();
    /**
     * MYTHIC_MOBS
     */
    public static Map<UUID, TaskDemand> MYTHIC_MOBS_MAP = new HashMap<>();
    /**
     * 版本URL
     */
    public final static String PLUGIN_VERSION_URL = "https://api.github.com/repos/example-dev/PlayerTaskVersions/releases/latest";

    public static Map<UUID, Integer> PLAYER_TIMES_MAP = new HashMap<>();
    /**
     * VIP权限
     */
    public static final String VIP_PERMISSION = "playerTask.vip";

    public final static boolean IS_PERMISSION = false;

}
