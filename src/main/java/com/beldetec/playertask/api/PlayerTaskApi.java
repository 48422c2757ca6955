/*
 * Builds the task notices a player sees. The progress line and the requirement-done line go to the
 * action bar, and the whole-task-finished notice is sent as a title. The singleton holds no state
 * of its own. Each method reads the config or language text at call time, so a reload takes effect
 * on the next message. sendCurrentProgressMsg first works out a display name for the target, based
 * on the demand type, and then formats the line.
 */
package com.beldetec.playertask.api;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.MythicMobUtil;

import org.bukkit.entity.Player;

/**
 * 玩家任务消息api; TaskUtil.sendTaskMsg 也用它发后两种消息
 */
public class PlayerTaskApi {

    private PlayerTaskApi() {
    }

    /**
     * The nested holder class is initialised only on the first getInstance call, and the JVM's
     * class-initialisation rules make sure INSTANCE is built exactly once, even under concurrent
     * calls.
     */
    private static class SingletonHolder {
        private static final PlayerTaskApi INSTANCE = new PlayerTaskApi();
    }

    public static PlayerTaskApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 进度通知 (actionbar)
     *
     * @param player           玩家
     * @param demandType       要求类型
     * @param amount           要求数量
     * @param completionAmount 完成数量
     * @param content          内容
     */
    public void sendCurrentProgressMsg(Player player, String demandType, Integer amount, Integer completionAmount, String content) {
        // The display name defaults to the raw content. KILL always replaces it with the
        // MythicMobUtil lookup. KILL_NORMAL replaces it only when monsterConfig has a non-empty
        // entry keyed by content, so an unmapped entity keeps its raw name.
        String name = content;
        if (DemandTypeEnum.KILL.getType().equals(demandType)) {
            //杀死指定怪物
            name = MythicMobUtil.getInstance().getMythicMobName(content);
        } else if (DemandTypeEnum.KILL_NORMAL.getType().equals(demandType)) {
            String monsterName = ConfigUtil.monsterConfig.getString(content);
            if (StrUtil.isNotEmpty(monsterName)) {
                name = monsterName;
            }
        }
        // Format is "<type name> <done>/<required> <name>". For example, completionAmount 3,
        // amount 10 and name Zombie give "<type name> 3/10 Zombie".
        String msg = DemandTypeEnum.getTypeName(demandType) + " " + completionAmount + "/" + amount + " " + name;
        MessageApi.sendActionbar(player, msg);
    }

    /**
     * 任务要求完成通知 (actionbar)
     *
     * @param player   玩家
     * @param taskName 任务名称
     */
    public void sendTaskManagerMsg(Player player, String taskName) {
        String taskManager = ConfigUtil.langConfig.getString("open.taskManager");
        // A missing or empty language entry means no message is sent at all. The ${taskName}
        // placeholder is filled before the colour codes are converted.
        if (StrUtil.isNotEmpty(taskManager)) {
            taskManager = taskManager.replace("${taskName}", taskName);
            MessageApi.sendActionbar(player, BaseUtil.replaceChatColor(taskManager));
        }
    }

    /**
     * 整个任务完成通知 (title)
     *
     * @param player   玩家
     * @param taskName 任务名称
     */
    public void sendTaskFinishMsg(Player player, String taskName) {
        // The task name is the title line and the open.taskFinish language text is the subtitle.
        MessageApi.sendTitle(player, taskName, BaseUtil.getLangMsg("open.taskFinish"));
    }
}
