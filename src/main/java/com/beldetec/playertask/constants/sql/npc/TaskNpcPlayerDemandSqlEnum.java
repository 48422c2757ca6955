/*
 * Holds the SQL for task_npc_player_demand, where each row is one requirement of a player's NPC
 * task. A row holds a target amount and a completion counter, and it is linked to its task by
 * task_npc_player_id. A requirement counts as unfinished while completion_amount is below amount.
 * UPDATE_COMPLETION_AMOUNT adds a delta in the database rather than writing a total. For example,
 * with amount 5 and a stored completion of 3, binding 2 and the id sets it to 5, and from then on
 * SELECT_BY_PLAYER_AND_CONTENT no longer returns that row. Separate create statements cover MySQL
 * and SQLite, and getCommand returns the raw text.
 */
package com.beldetec.playertask.constants.sql.npc;

/**
 * Each constant's string carries positional ? placeholders that the caller fills in the order they
 * appear.
 */
public enum TaskNpcPlayerDemandSqlEnum {
    /**
     * sql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_npc_player_demand`  (" +
        "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
        "  `task_npc_player_id` bigint(20) UNSIGNED NOT NULL COMMENT '玩家Npc任务id'," +
        "  `npc_id` int(11) UNSIGNED NOT NULL COMMENT '任务npcId'," +
        "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
        "  `type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '类型'," +
        "  `completion_amount` int(11) UNSIGNED NOT NULL COMMENT '完成过的数量'," +
        "  `amount` int(11) UNSIGNED NOT NULL COMMENT '数量'," +
        "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '自定义物品'," +
        "  PRIMARY KEY (`id`) USING BTREE," +
        "  INDEX `idx_name`(`player_name`) USING BTREE" +
        ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家NPC任务要求' ROW_FORMAT = Dynamic;"),
    /**
     * CREATE_SQ_LITE sql
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_npc_player_demand` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`task_npc_player_id` integer NOT NULL," +
        "`npc_id` integer NOT NULL," +
        "`player_name` text NOT NULL," +
        "`type` text NOT NULL," +
        "`completion_amount` integer NOT NULL," +
        "`amount` integer NOT NULL," +
        "`item_stack` text NULL);"),


    /**
     * 增加数据
     */
    ADD_DATA("INSERT INTO `task_npc_player_demand`(`id`, `task_npc_player_id`,`npc_id`, `player_name`, `type`, `completion_amount`, `amount`, `item_stack`) VALUES (null, ?, ?, ?, ? ,? , ?, ?);"),
    /**
     * 根据玩家NPC任务Id查询
     */
    SELECT_BY_TASK_NPC_PLAYER_ID("SELECT * FROM `task_npc_player_demand` WHERE `task_npc_player_id` = ?"),
    /**
     * 根据玩家名、内容和类型查询未完成的要求
     */
    SELECT_BY_PLAYER_AND_CONTENT("SELECT * FROM `task_npc_player_demand` WHERE `player_name` = ? AND `item_stack` = ? AND `type` = ? AND `completion_amount` < `amount`"),

    /**
     * 根据多个玩家NPC任务Id查询,调用方需拼接Id列表和右括号
     */
    SELECT_BY_TASK_NPC_PLAYER_IDS("SELECT * FROM `task_npc_player_demand` WHERE `task_npc_player_id` in ("),


    /**
     * 根据Id增加完成数量
     */
    UPDATE_COMPLETION_AMOUNT("UPDATE `task_npc_player_demand` SET `completion_amount` = `completion_amount` + ? WHERE `id` = ?"),


    /**
     * 根据玩家NPC任务Id删除
     */
    DELETE_BY_TASK_NPC_PLAYER_ID("DELETE FROM `task_npc_player_demand` WHERE `task_npc_player_id`= ?"),
    /**
     * 根据NPCId删除
     */
    DELETE_BY_NPC_ID("DELETE FROM `task_npc_player_demand` WHERE `npc_id`= ?"),
    /**
     * 增加玩家NPC任务Id索引
     */
    ADD_TASK_NPC_PLAYER_ID_INDEX("ALTER TABLE `task_npc_player_demand` ADD INDEX `idx_task_npc_player_id`(`task_npc_player_id`) USING BTREE;"),

    /**
     * 查询全部
     */
    SELECT_ALL("SELECT * FROM `task_npc_player_demand`"),
    /**
     * Placeholders bind the new item text first and the row id second.
     * SELECT_BY_PLAYER_AND_CONTENT matches item_stack by exact equality, so rewriting this column
     * changes which lookups find the row.
     */
    UPDATE_ITEM_STACK("UPDATE `task_npc_player_demand` SET `item_stack` = ?  WHERE `id`= ?"),
    ;

    public String getCommand() {
        return command;
    }

    /**
     * Fixed per constant when the enum is initialized, so the text is the same on every call.
     */
    private final String command;

    TaskNpcPlayerDemandSqlEnum(final String command) {
        this.command = command;
    }
}
