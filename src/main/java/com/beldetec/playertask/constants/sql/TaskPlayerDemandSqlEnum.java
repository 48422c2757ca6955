/*
 * Holds the SQL for task_player_demand, the per-player copy of each requirement, linked to a
 * task_player row and a date. Each row stores the target amount and the amount done so far.
 * ADD_DATA binds task player id, name, type, completion amount, amount, item stack and date in
 * that order. Progress is made by finding a player's unfinished requirements for an item and type,
 * then adding to completion_amount by row id. The addition has no cap: with 3 of 5 done, adding 4
 * stores 7, and the row then drops out of SELECT_BY_PLAYER_AND_CONTENT because 7 < 5 is false.
 */
package com.beldetec.playertask.constants.sql;

/**
 * 玩家任务要求表
 */
public enum TaskPlayerDemandSqlEnum {
    /**
     * --创建task_player_demand表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_player_demand`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `task_player_id` bigint(20) UNSIGNED NOT NULL COMMENT '玩家任务id'," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '类型'," +
            "  `completion_amount` int(11) UNSIGNED NOT NULL COMMENT '完成过的数量'," +
            "  `amount` int(11) UNSIGNED NOT NULL COMMENT '数量'," +
            "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '自定义物品'," +
            "  `task_date` date NOT NULL COMMENT '任务日期'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_name_date`(`player_name`, `task_date`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家任务要求' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_player_demand表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_player_demand` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`task_player_id` integer NOT NULL," +
            "`player_name` text NOT NULL," +
            "`type` text NOT NULL," +
            "`completion_amount` integer NOT NULL," +
            "`amount` integer NOT NULL," +
            "`item_stack` text NULL," +
            "`task_date` text NOT NULL" +
            ");"
    ),
    /**
     * --插入数据
     */
    ADD_DATA("INSERT INTO `task_player_demand`(`id`,`task_player_id`,`player_name`, `type`,`completion_amount`, `amount`,`item_stack`,`task_date`) VALUES (null, ?, ?, ?, ? ,? ,?, ?);"
    ),
    /**
     * --通过玩家任务id查询
     */
    SELECT_BY_TASK_PLAYER_ID("SELECT * FROM `task_player_demand` WHERE `task_player_id` = ?"
    ),
    /**
     * --通过id数组查询
     */
    SELECT_BY_TASK_PLAYER_IDS("SELECT * FROM `task_player_demand` WHERE `task_player_id` in ("
    ),
    /**
     * --通过玩家名、内容和类型查询未完成的要求
     */
    SELECT_BY_PLAYER_AND_CONTENT("SELECT * FROM `task_player_demand` WHERE `player_name` = ? AND `item_stack` = ? AND `type` = ? AND `completion_amount` < `amount`"
    ),
    /**
     * --更新完成数量
     */
    UPDATE_COMPLETION_AMOUNT("UPDATE `task_player_demand` SET `completion_amount` = `completion_amount` + ? WHERE `id` = ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_ID("DELETE FROM `task_player_demand` WHERE `id`= ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_DATE("DELETE FROM `task_player_demand` WHERE `task_date`= ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_DATE_AND_NAME("DELETE FROM `task_player_demand` WHERE `task_date`= ? AND `player_name`= ?"
    ),

    DELETE_ALL("DELETE FROM `task_player_demand`"
    ),

    /**
     * Uses MySQL ALTER TABLE ... ADD INDEX syntax, which SQLite does not accept, to add the
     * task_player_id index that the MySQL create statement lacks.
     */
    ADD_TASK_PLAYER_ID_INDEX("ALTER TABLE `task_player_demand` ADD INDEX `idx_task_player_id`(`task_player_id`) USING BTREE;"
    ),

    SELECT_ALL("SELECT * FROM `task_player_demand`"),

    /**
     * Binds the item stack first and the id second; the item stack text is also what
     * SELECT_BY_PLAYER_AND_CONTENT matches exactly.
     */
    UPDATE_ITEM_STACK("UPDATE `task_player_demand` SET `item_stack` = ? " +
            " WHERE `id`= ?"),

    ;
    private final String command;


    public String getCommand() {
        return command;
    }

    TaskPlayerDemandSqlEnum(String command) {
        this.command = command;
    }
}
