/*
 * One player's instance of an NPC task, with the task's demand and reward text, the NPC and
 * task_npc ids, the date and the completion flag. Its transient fields are excluded from Java
 * serialisation and carry the rarity, description, per-demand progress rows and reward objects
 * next to the stored values.
 */
package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 玩家NPC任务 (task_npc_player)
 */
@Data
@TableName("task_npc_player")
public class TaskNpcPlayer {

    /**
     * The id here is Integer, and taskNpcPlayerId in TaskNpcPlayerDemand uses the same type to
     * refer back to it.
     */
    private Integer id;

    /**
     * 玩家名称
     */
    private String playerName;

    /**
     * 任务id
     */
    private Integer taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务要求
     */
    private String taskDemand;

    /**
     * 任务奖励
     */
    private String taskRewards;

    /**
     * 任务npcId
     */
    private Integer npcId;

    /**
     * 任务日期
     */
    private Date taskDate;

    /**
     * 是否完成
     */
    private Boolean status;

    /**
     * 玩家uuid
     */
    private String playerUuid;

    /**
     * task_npc id
     */
    private Integer taskNpcId;

    /**
     * 稀有度 (非列)
     */
    private transient String rarity;

    /**
     * 描述 (非列)
     */
    private transient String description;

    /**
     * 任务要求进度 (非列)
     */
    private transient List<TaskNpcPlayerDemand> taskPlayerDemands;

    /**
     * 任务奖励 (非列)
     */
    private transient List<TaskRewards> taskRewardsList;
}
