/*
 * Holds the SQL for the task_coin table, one coin amount per player name, with MySQL and SQLite
 * create statements and shared query and update text read through getCommand. New rows start at 0,
 * and the ranking query returns the ten highest amounts.
 */
package com.beldetec.playertask.constants.sql;

/**
 * UPDATE_SUBTRACT_BY_PLAYER_NAME binds three parameters: the amount, the name, then the amount
 * again for its guard. With a balance of 5 and 8 to subtract, 5 - 8 = -3 fails the guard and no
 * row changes, so an update count of zero means the balance was too low. Only the MySQL table has
 * a unique index on player_name.
 */
public enum TaskCoinSqlEnum {
    /**
     * --创建task_coin表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_coin`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `amount` int(11) NOT NULL COMMENT '玩家任务币'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  UNIQUE INDEX `un_player_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家任务币' ROW_FORMAT = DYNAMIC;"
    ),


    /**
     * --创建task_coin表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_coin` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`amount` integer NOT NULL" +
            ");"
    ),
    /**
     * --插入task_coin表
     */
    ADD_DATA("INSERT INTO `task_coin`(`id`, `player_name`, `amount`) VALUES (null, ?, 0);"
    ),


    /**
     * --通过玩家名查询
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `task_coin` WHERE `player_name` = ?"
    ),

    /**
     * --查询排行
     */
    SELECT_RANKING("SELECT * FROM `task_coin` ORDER BY `amount` DESC LIMIT 10"
    ),

    /**
     * --增加通过玩家名
     */
    UPDATE_ADD_BY_PLAYER_NAME("UPDATE `task_coin` SET `amount` = `amount` + ? WHERE `player_name` = ?"
    ),
    /**
     * --设置通过玩家名
     */
    UPDATE_AMOUNT_BY_PLAYER_NAME("UPDATE `task_coin` SET `amount` = ? WHERE `player_name` = ?"
    ),
    /**
     * --减少通过玩家名
     */
    UPDATE_SUBTRACT_BY_PLAYER_NAME("UPDATE `task_coin` SET `amount` = `amount` - ? WHERE `player_name` = ?" +
            "  AND `amount` - ? >= 0"
    ),
    ;
    private final String command;

    public String getCommand() {
        return command;
    }

    TaskCoinSqlEnum(String command) {
        this.command = command;
    }
}
