/*
 * Record for an NPC-offered task, found by the @TableName scan. The isEver field is bound to the
 * is_one column through @TableField. parentId, number and cd carry the prerequisite, repeat-count
 * and cooldown settings.
 */
package com.beldetec.playertask.entity;

import com.beldetec.playertask.lib.db.annotation.TableField;
import com.beldetec.playertask.lib.db.annotation.TableName;
import lombok.Data;

/**
 * npc任务 (task_npc)
 */
@Data
@TableName("task_npc")
public class TaskNpc {

    private Long id;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 前置任务id, 0为无
     */
    private Long parentId;

    /**
     * npcId
     */
    private Integer npcId;

    /**
     * 是否永久任务 1:是 0:否
     */
    @TableField("is_one")
    private Integer isEver;

    /**
     * 可以完成几次
     */
    private Integer number;

    /**
     * 任务cd (秒)
     */
    private Integer cd;
}
