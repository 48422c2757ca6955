/*
 * Progress row for one requirement of a player's NPC task, tied back by taskNpcPlayerId.
 * completionAmount and amount form the done and required pair, with type and itemStack naming what
 * must be done.
 */
package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

/**
 * 玩家NPC任务要求 (task_npc_player_demand)
 */
@Data
@TableName("task_npc_player_demand")
public class TaskNpcPlayerDemand {

    private Integer id;

    /**
     * 玩家Npc任务id
     */
    private Integer taskNpcPlayerId;

    /**
     * 任务npcId
     */
    private Integer npcId;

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
     * 玩家uuid
     */
    private String playerUuid;
}
