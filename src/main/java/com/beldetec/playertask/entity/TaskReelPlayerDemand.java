/*
 * Progress row for one requirement of a player's scroll task. It links to its task_reel row by
 * reelId and carries the type, target item and the done and required counts.
 */
package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

/**
 * 玩家卷轴任务要求 (task_reel_player_demand)
 */
@Data
@TableName("task_reel_player_demand")
public class TaskReelPlayerDemand {

    private Integer id;

    /**
     * 卷轴id (task_reel.id)
     */
    private Integer reelId;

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
}
