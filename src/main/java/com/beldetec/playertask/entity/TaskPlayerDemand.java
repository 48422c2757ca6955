package com.beldetec.playertask.entity;

import lombok.Data;

import java.util.Date;

/**
 * 玩家任务要求 (task_player_demand), 也用于npc任务和卷轴任务
 */
@Data
public class TaskPlayerDemand {

    private Long id;

    /**
     * 玩家任务id
     */
    private Long taskPlayerId;

    /**
     * 玩家名称
     */
    private String playerName;

    /**
     * 类型
     */
    private String type;

    /**
     * 完成过的数量
     */
    private Integer completionAmount;

    /**
     * 数量
     */
    private Integer amount;

    /**
     * 物品
     */
    private String itemStack;

    /**
     * 任务日期
     */
    private Date taskDate;

    /**
     * 玩家npc任务id (非列)
     */
    private transient Long taskNpcPlayerId;

    /**
     * npcId (非列)
     */
    private transient Integer npcId;

    /**
     * 卷轴id (非列)
     */
    private transient Integer reelId;

    /**
     * 玩家uuid (非列)
     */
    private transient String playerUuid;
}
