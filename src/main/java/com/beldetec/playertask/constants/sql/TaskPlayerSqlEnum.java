/*
 * Holds the SQL for task_player, one row per task given to a player on a date. Each row copies the
 * task's name, demand and reward references and stores whether the task is finished. Rows are read
 * and cleared by player name and date, and the only update changes status, looked up by row id.
 */
package com.beldetec.playertask.constants.sql;

/**
 * 玩家任务表
 */
public enum TaskPlayerSqlEnum {
    /**
     * --创建task_player表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_player`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `task_id` bigint(20) UNSIGNED NOT NULL COMMENT '任务id'," +
            "  `task_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '任务名称'," +
            "  `task_demand` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务要求'," +
            "  `task_rewards` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务奖励'," +
            "  `task_date` date NOT NULL COMMENT '任务日期'," +
            "  `status` bit(1) NOT NULL COMMENT '是否完成'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家每日任务进度' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_player表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_player` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`task_id` integer NOT NULL," +
            "`task_name` text NOT NULL," +
            "`task_demand` text NULL," +
            "`task_rewards` text NULL," +
            "`task_date` text NOT NULL," +
            "`status` integer NOT NULL" +
            ");"
    ),
    /**
     * --插入数据
     */
    ADD_DATA("INSERT INTO `task_player`(`id`, `player_name`, `task_id`,`task_name`,`task_demand`, `task_rewards`, `task_date`, `status`) VALUES (null, ?, ?, ?, ?, ? ,? , ?);"
    ),
    /**
     * --修改数据
     */
    UPDATE_BY_ID("UPDATE `task_player` SET `status` = ? WHERE `id` = ?"
    ),
    /**
     * --通过id查询
     */
    SELECT_BY_ID("SELECT * FROM `task_player` WHERE `id` = ?"
    ),
    /**
     * --通过玩家名和日期查询
     */
    SELECT_BY_PLAYER_NAME_AND_DATE("SELECT * FROM `task_player` WHERE `player_name` = ? AND `task_date` = ?"
    ),
    /**
     * --通过玩家名、日期和状态查询
     */
    SELECT_BY_PLAYER_NAME_AND_DATE_STATUS("SELECT * FROM `task_player` WHERE `player_name` = ? AND `task_date` = ? AND `status` = ?"
    ),
    /**
     * --通过玩家名、日期和状态查询数量
     */
    SELECT_COUNT_BY_PLAYER_NAME_AND_DATE_STATUS("SELECT count(*) FROM `task_player` WHERE `player_name` = ? AND `task_date` = ? AND `status` = ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_DATE("DELETE FROM `task_player` WHERE `task_date`= ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_TASK_ID("DELETE FROM `task_player` WHERE `task_id`= ?"
    ),
    /**
     * --删除
     */
    DELETE_BY_DATE_AND_NAME("DELETE FROM `task_player` WHERE `task_date`= ? AND `player_name`= ?"
    ),
    /**
     * --删除
     */
    DELETE_ALL("DELETE FROM `task_player`"
    ),
    /**
     * status is bit(1) in MySQL but integer in SQLite, so the status values bound here should be 0
     * or 1 to mean the same in both; task_date is likewise date versus text. Only the MySQL table
     * indexes player_name.
     */
    ;
    private final String command;


    /**
     * Returns the statement text. ADD_DATA expects name, task id, task name, demand, rewards, date
     * and status in that order, and UPDATE_BY_ID expects status then id.
     */
    public String getCommand() {
        return command;
    }

    TaskPlayerSqlEnum(String command) {
        this.command = command;
    }
}
