package com.beldetec.playertask.entity;

import lombok.Data;

import java.util.List;

/**
 * 任务列表 (task_list)
 */
@Data
public class TaskList {

    private Long id;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务要求id, 逗号分隔
     */
    private String taskDemand;

    /**
     * 任务奖励id, 逗号分隔
     */
    private String taskRewards;

    /**
     * 是否启用
     */
    private Boolean status;

    /**
     * 类型 everyday/npc/reel
     */
    private String type;

    /**
     * 稀有度
     */
    private String rarity;

    /**
     * 描述
     */
    private String description;

    /**
     * 启用命令
     */
    private String enableCommand;

    /**
     * 任务要求 (非列)
     */
    private transient List<TaskDemand> taskDemands;

    /**
     * 任务奖励 (非列)
     */
    private transient List<TaskRewards> taskRewardsList;
}
