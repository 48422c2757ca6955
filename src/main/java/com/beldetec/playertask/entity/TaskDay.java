/*
 * Plain Lombok holder for a dated task entry. It has no @TableName, so InitApi's table scan skips
 * it.
 */
package com.beldetec.playertask.entity;

import lombok.Data;

import java.util.Date;

/**
 * 每日任务列表 (task_day)
 */
@Data
public class TaskDay {

    private Long id;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 任务日期
     */
    private Date taskDate;
}
