package com.beldetec.playertask.entity;

import lombok.Data;

/**
 * 任务奖励 (task_rewards)
 */
@Data
public class TaskRewards {

    private Long id;

    /**
     * 类型
     */
    private String type;

    /**
     * 数量 (command: 0玩家 1op 2控制台)
     */
    private Integer amount;

    /**
     * 物品或命令
     */
    private String itemStack;

    /**
     * 描述
     */
    private String description;
}
