/*
 * Holds the SQL for task_npc_player, where each row records a task a player took from an NPC: its
 * names, demand and reward text, date and a completion status. The status column is bit(1) in
 * MySQL and integer in SQLite. The queries treat 0 as unfinished and 1 as finished, so any value
 * written through UPDATE_STATUS_BY_ID must stay 0 or 1 to be found by either query. The per-NPC
 * and unfinished lookups order by task_date descending, so the first row returned is the newest
 * task. Each constant wraps one string, which getCommand returns.
 */
package com.beldetec.playertask.constants.sql.npc;

/**
 * ADD_DATA takes eight values, player_name through status in column order, because the id is
 * inserted as null and left to the database to assign.
 */
public enum TaskNpcPlayerSqlEnum {
    /**
     * sql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_npc_player`  (" +
        "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
        "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
        "  `task_id` bigint(20) UNSIGNED NOT NULL COMMENT '任务id'," +
        "  `task_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '任务名称'," +
        "  `task_demand` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务要求'," +
        "  `task_rewards` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务奖励'," +
        "  `npc_id` int(11) UNSIGNED NOT NULL COMMENT '任务npcId'," +
        "  `task_date` datetime NOT NULL COMMENT '任务日期'," +
        "  `status` bit(1) NOT NULL COMMENT '是否完成'," +
        "  PRIMARY KEY (`id`) USING BTREE," +
        "  INDEX `idx_name`(`player_name`) USING BTREE" +
        ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家NPC任务' ROW_FORMAT = Dynamic;"),
    /**
     * CREATE_SQ_LITE sql
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_npc_player` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`player_name` text NOT NULL," +
        "`task_id` integer NOT NULL," +
        "`task_name` text NOT NULL," +
        "`task_demand` text NULL," +
        "`task_rewards` text NULL," +
        "`npc_id` integer NOT NULL," +
        "`task_date` text NOT NULL," +
        "`status` integer NOT NULL);"),


    /**
     * 增加数据
     */
    ADD_DATA("INSERT INTO `task_npc_player`(`id`, `player_name`, `task_id`,`task_name`,`task_demand`, `task_rewards`,`npc_id`, `task_date`, `status`) VALUES (null, ?, ?, ?, ?, ? ,? ,?, ?);"),
    /**
     * 根据Id更改状态
     */
    UPDATE_STATUS_BY_ID("UPDATE `task_npc_player` SET `status` = ? WHERE `id` = ?"),

    /**
     * 根据玩家名称和npcId查询
     */
    SELECT_BY_PLAYER_NAME_AND_NPC_ID("SELECT * FROM `task_npc_player` WHERE `player_name` = ? AND `npc_id` = ? order by `task_date` desc"),
    /**
     * 根据玩家名称查询未完成的任务
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `task_npc_player` WHERE `player_name` = ? AND `status` = 0 order by `task_date` desc"),
    /**
     * 根据Id查询
     */
    SELECT_BY_ID("SELECT * FROM `task_npc_player` WHERE `id` = ?"),

    /**
     * 根据玩家名称和任务id查询已完成的任务
     */
    SELECT_BY_PLAYER_NAME_AND_TASK_ID("SELECT * FROM `task_npc_player` WHERE `player_name` = ? AND `task_id` = ? AND `status` = 1 "),
    /**
     * 根据任务id查询
     */
    SELECT_BY_TASK_ID("SELECT * FROM `task_npc_player` WHERE `task_id` = ?"),

    /**
     * 根据NPCId删除
     */
    DELETE_BY_NPC_ID("DELETE FROM `task_npc_player` WHERE `npc_id`= ?"),
    /**
     * 根据任务Id删除
     */
    DELETE_BY_TASK_ID("DELETE FROM `task_npc_player` WHERE `task_id`= ?"),

    /**
     * The semicolon closes the constant list before the field and constructor.
     */
    ;

    public String getCommand() {
        return command;
    }

    /**
     * Final and assigned only in the constructor.
     */
    private final String command;

    TaskNpcPlayerSqlEnum(final String command) {
        this.command = command;
    }
}
