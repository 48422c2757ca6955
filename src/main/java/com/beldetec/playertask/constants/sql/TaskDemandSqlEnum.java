/*
 * Holds the SQL for task_demand, the pool of requirement definitions, each with a type, an amount
 * and an optional serialised item stack. It has create statements for MySQL and SQLite and
 * statements to page, count, fetch, delete and update rows.
 */
package com.beldetec.playertask.constants.sql;

/**
 * SELECT_BY_IDS stops after "in (", so the caller must append the id list and a closing
 * parenthesis before running it. The page queries take the row offset as their only or last
 * parameter and return up to 45 rows, so offset 90 yields rows 91 to 135.
 */
public enum TaskDemandSqlEnum {
    /**
     * --创建task_demand表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_demand`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `type` varchar(20) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '类型'," +
            "  `amount` int(11) UNSIGNED NOT NULL COMMENT '数量'," +
            "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '自定义物品'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '任务要求表' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_demand表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_demand` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`type` text NOT NULL," +
            "`amount` integer NOT NULL," +
            "`item_stack` text NULL" +
            ");"
    ),
    /**
     * --插入task_demand表
     */
    ADD_DATA("INSERT INTO `task_demand`(`id`, `type`, `amount`,`item_stack`) VALUES (null, ?, ?, ?);"
    ),

    /**
     * --通过id数组查询
     */
    SELECT_BY_IDS("SELECT * FROM `task_demand` WHERE `id` in ("
    ),
    /**
     * --查询
     */
    SELECT_PAGE_BY_TYPE("SELECT * FROM `task_demand` WHERE `type` = ? limit ?, 45"
    ),
    /**
     * --查询
     */
    SELECT_PAGE("SELECT * FROM `task_demand` limit ?, 45"
    ),
    /**
     * --查询
     */
    SELECT_COUNT("SELECT count(*) FROM `task_demand` "
    ),
    /**
     * --查询
     */
    SELECT_COUNT_BY_TYPE("SELECT count(*) FROM `task_demand` WHERE `type` = ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_ID("DELETE FROM `task_demand` WHERE `id`= ?"
    ),


    /**
     * Reads every row without filter or limit.
     */
    SELECT_ALL("SELECT * FROM `task_demand`"),

    /**
     * Binds the item stack first and the id second.
     */
    UPDATE_ITEM_STACK("UPDATE `task_demand` SET `item_stack` = ? " +
            " WHERE `id`= ?"),

    ;
    private final String command;

    public String getCommand() {
        return command;
    }

    TaskDemandSqlEnum(String command) {
        this.command = command;
    }
}
