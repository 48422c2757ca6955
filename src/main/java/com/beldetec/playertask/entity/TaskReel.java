package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

import java.util.List;

/**
 * 玩家任务卷轴 (task_reel)
 */
@Data
@TableName("task_reel")
public class TaskReel {

    private Integer id;

    /**
     * 玩家卷轴id (每个玩家递增, 存于LURE附魔等级)
     */
    private Integer playerReelId;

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
     * 稀有度
     */
    private String rarity;

    /**
     * 描述
     */
    private String description;

    /**
     * 要求是否完成 1:是 0:否
     */
    private Integer demandSuccess;

    /**
     * 是否领取 1:是 0:否
     */
    private Integer status;

    /**
     * 卷轴任务要求 (非列)
     */
    private transient List<TaskReelPlayerDemand> taskReelPlayerDemands;
}
