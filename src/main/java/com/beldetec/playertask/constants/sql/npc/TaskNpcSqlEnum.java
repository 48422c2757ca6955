/*
 * Holds the SQL for task_npc, where each row ties a task to an NPC. A row also carries a
 * prerequisite task id, an is_one flag, an allowed completion count and a cooldown in seconds. The
 * two schemas differ: MySQL allows number and cd to be null and defaults parent_id to 0, while
 * SQLite requires number and cd. ADD_DATA binds seven values in the order task_id, task_name,
 * parent_id, npc_id, is_one, number, cd. SELECT_COUNT lets a page count be derived from the fixed
 * 45-row pages of SELECT_PAGE; for example, 100 rows give pages of 45, 45 and 10.
 */
package com.beldetec.playertask.constants.sql.npc;

public enum TaskNpcSqlEnum {
    /**
     * sql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_npc`  (" +
        "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT COMMENT 'Id'," +
        "  `task_id` bigint(255) UNSIGNED NOT NULL COMMENT '任务id'," +
        "  `task_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '任务名称'," +
        "  `parent_id` bigint(20) UNSIGNED NOT NULL DEFAULT 0 COMMENT '前置任务id'," +
        "  `npc_id` int(11) NOT NULL COMMENT 'npcId'," +
        "  `is_one` int(1) NOT NULL DEFAULT b'0' COMMENT '是否永久任务-1:是;0:否'," +
        "  `number` int(11) NULL DEFAULT NULL COMMENT '可以完成几次'," +
        "  `cd` int(11) NULL DEFAULT NULL COMMENT '任务cd-单位(秒)'," +
        "  PRIMARY KEY (`id`) USING BTREE" +
        ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = 'npc任务' ROW_FORMAT = Dynamic;"),
    /**
     * CREATE_SQ_LITE sql
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_npc` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`task_id` INTEGER NOT NULL," +
        "`task_name` text NULL," +
        "`parent_id` INTEGER NULL," +
        "`npc_id` INTEGER NOT NULL," +
        "`is_one` INTEGER NOT NULL," +
        "`number` INTEGER NOT NULL," +
        "`cd` INTEGER NOT NULL);"),


    /**
     * 增加数据
     */
    ADD_DATA("INSERT INTO `task_npc`(`id`, `task_id`, `task_name`,`parent_id`,`npc_id`,`is_one`,`number`,`cd`) VALUES (null, ?, ?, ?, ?, ?, ?, ?);"),
    /**
     * 根据Id查询
     */
    SELECT_BY_ID("SELECT * FROM `task_npc` WHERE `id` = ?"),

    /**
     * 根据NPCid查询
     */
    SELECT_BY_NPC_ID("SELECT * FROM `task_npc` WHERE `npc_id` = ?"),


    /**
     * 分页
     */
    SELECT_PAGE("SELECT * FROM `task_npc` limit ?, 45"),
    /**
     * 总记录数
     */
    SELECT_COUNT("SELECT count(*) FROM `task_npc` "),

    /**
     * 根据Id删除
     */
    DELETE_BY_ID("DELETE FROM `task_npc` WHERE `id`= ?"),
    /**
     * 根据任务Id删除
     */
    DELETE_BY_TASK_ID("DELETE FROM `task_npc` WHERE `task_id`= ?"),
    /**
     * The semicolon closes the constant list.
     */
    ;

    public String getCommand() {
        return command;
    }

    /**
     * Final and set only by the constructor, so getCommand always returns the text given at
     * declaration.
     */
    private final String command;

    TaskNpcSqlEnum(final String command) {
        this.command = command;
    }
}
