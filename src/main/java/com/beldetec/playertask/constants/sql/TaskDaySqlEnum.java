/*
 * Holds the SQL for task_day, which records which task ids belong to which date. It has separate
 * MySQL and SQLite create statements and statements to add rows, look them up by date and delete
 * them by date, by task id or all at once. SELECT_BY_DATE returns only the task_id column.
 */
package com.beldetec.playertask.constants.sql;

/**
 * 每日任务表
 */
public enum TaskDaySqlEnum {
    /**
     * --创建task_day表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_day`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `task_id` bigint(20) UNSIGNED NOT NULL COMMENT '任务id'," +
            "  `task_date` date NOT NULL COMMENT '任务日期'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_date`(`task_date`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '每日任务列表' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_day表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_day` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`task_id` integer NOT NULL," +
            "`task_date` text NOT NULL" +
            ");"
    ),
    /**
     * --插入数据
     */
    ADD_DATA("INSERT INTO `task_day`(`id`, `task_id`, `task_date`) VALUES (null, ?, ?);"
    ),
    /**
     * --根据日期筛选
     */
    SELECT_BY_DATE("SELECT task_id FROM `task_day` WHERE `task_date` = ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_DATE("DELETE FROM `task_day` WHERE `task_date`= ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_TASK_ID("DELETE FROM `task_day` WHERE `task_id`= ?"
    ),
    /**
     * --删除
     */
    DELETE_ALL("DELETE FROM `task_day`"
    ),

    ;
    private final String command;

    /**
     * Returns the statement text with its ? placeholders left for the caller to bind in order.
     * task_date is a date column in MySQL but text in SQLite.
     */
    public String getCommand() {
        return command;
    }

    TaskDaySqlEnum(String command) {
        this.command = command;
    }
}
