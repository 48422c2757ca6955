/*
 * Holds the SQL for task_rewards, the pool of reward definitions, each with a type, an amount, an
 * optional item stack and a short description. It has create statements for MySQL and SQLite and
 * statements to page, count, fetch by type or ids, delete and update rows.
 */
package com.beldetec.playertask.constants.sql;

/**
 * SELECT_BY_IDS stops after "in (", so the caller must append the ids and a closing parenthesis.
 * The page queries take a row offset and return at most 45 rows, so offset 45 yields rows 46 to
 * 90.
 */
public enum TaskRewardsSqlEnum {
    /**
     * --创建task_rewards表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_rewards`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '类型'," +
            "  `amount` int(11) UNSIGNED NOT NULL COMMENT '数量'," +
            "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '自定义物品'," +
            "  `description` varchar(32)  NULL COMMENT '描述'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '任务奖励' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_rewards表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_rewards` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`type` text NOT NULL," +
            "`amount` integer NOT NULL," +
            "`item_stack` text NULL," +
            "`description` text NULL" +
            ");"
    ),
    /**
     * --插入task_rewards表
     */
    ADD_DATA("INSERT INTO `task_rewards`(`id`, `type`, `amount`,`item_stack`, `description`) VALUES (null, ?, ?, ?, ?);"
    ),

    /**
     * --通过id数组查询
     */
    SELECT_BY_IDS("SELECT * FROM `task_rewards` WHERE `id` in ("
    ),
    /**
     * --查询
     */
    SELECT_PAGE_BY_TYPE("SELECT * FROM `task_rewards` WHERE `type` = ? limit ?, 45"
    ),
    /**
     * --查询
     */
    SELECT_PAGE("SELECT * FROM `task_rewards` limit ?, 45"
    ),
    /**
     * --查询
     */
    SELECT_COUNT("SELECT count(*) FROM `task_rewards` "
    ),
    /**
     * --查询
     */
    SELECT_COUNT_BY_TYPE("SELECT count(*) FROM `task_rewards` WHERE `type` = ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_ID("DELETE FROM `task_rewards` WHERE `id`= ?"
    ),


    /**
     * Reads every row without filter or limit.
     */
    SELECT_ALL("SELECT * FROM `task_rewards`"),

    /**
     * Unlike SELECT_PAGE_BY_TYPE, returns every row of the type with no paging.
     */
    SELECT_BY_TYPE("SELECT * FROM `task_rewards` WHERE `type` = ?"),

    /**
     * Binds the item stack first and the id second.
     */
    UPDATE_ITEM_STACK("UPDATE `task_rewards` SET `item_stack` = ? " +
            " WHERE `id`= ?"),

    /**
     * Adds the description column, capped at 32 characters in MySQL. The create statements here
     * already include it, so this applies to tables created without that column.
     */
    ADD_TYPE_COLUMN_MYSQL("ALTER TABLE `task_rewards` ADD COLUMN `description` varchar(32) NULL COMMENT '描述'"
    ),

    ADD_TYPE_COLUMN_SQLITE("ALTER TABLE 'task_rewards' ADD 'description' text;"
    ),

    ;
    private final String command;

    public String getCommand() {
        return command;
    }

    TaskRewardsSqlEnum(String command) {
        this.command = command;
    }
}
