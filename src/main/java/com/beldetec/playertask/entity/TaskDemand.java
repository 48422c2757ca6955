package com.beldetec.playertask.entity;

import lombok.Data;

/**
 * 任务要求 (task_demand)
 */
@Data
public class TaskDemand {

    private Long id;

    /**
     * 类型
     */
    private String type;

    /**
     * 数量
     */
    private Integer amount;

    /**
     * 物品 (kill: MythicMob id, killNormal: entity name)
     */
    private String itemStack;
}
