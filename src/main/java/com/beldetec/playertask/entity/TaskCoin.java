/*
 * Stores a player's coin balance with name, UUID and join and quit times. Lombok @Data generates
 * accessors, equals and hashCode, and @TableName makes InitApi.enableSql's annotation scan pick it
 * up.
 */
package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 玩家任务币 (task_coin)
 */
@Data
@TableName("task_coin")
public class TaskCoin {

    private Long id;

    /**
     * 玩家名称
     */
    private String playerName;

    /**
     * 任务币数量
     */
    private Integer amount;

    /**
     * 玩家uuid
     */
    private String playerUuid;

    /**
     * 最后登录时间
     */
    private Date lastJoinTime;

    /**
     * 最后退出时间
     */
    private Date lastQuitTime;
}
