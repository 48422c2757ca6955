package com.beldetec.playertask.entity;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 玩家每日任务进度 (task_player), 也用于npc任务和卷轴任务
 */
@Data
public class TaskPlayer {

    private Long id;

    /**
     * 玩家名称
     */
    private String playerName;

    /**
     * 任务id
     */
    private Long taskId;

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
     * 任务日期
     */
    private Date taskDate;

    /**
     * 是否完成
     */
    private Boolean status;

    /**
     * npcId, 非空为npc任务 (非列)
     */
    private transient Integer npcId;

    /**
     * 卷轴id, 非空为卷轴任务 (非列)
     */
    private transient Integer reelId;

    /**
     * 玩家卷轴id (非列)
     */
    private transient Integer playerReelId;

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
    private transient List<TaskPlayerDemand> taskPlayerDemands;

    /**
     * 任务奖励 (非列)
     */
    private transient List<TaskRewards> taskRewardsList;

    /**
     * 玩家uuid (非列)
     */
    private transient String playerUuid;

    /**
     * 刷新次数 (非列)
     */
    private transient Integer refresh;
}
