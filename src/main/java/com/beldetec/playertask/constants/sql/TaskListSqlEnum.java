/*
 * Holds the SQL for task_list, the catalogue of tasks with name, demand and reward references and
 * an enabled flag, plus column additions for existing tables. The create statements define only
 * id, task_name, task_demand, task_rewards and status. ADD_DATA and UPDATE_DATA also write type,
 * rarity and description, so the matching ADD_*_COLUMN statements must run on a table before those
 * writes work.
 */
package com.beldetec.playertask.constants.sql;

/**
 * UPDATE_DATA binds name, demand, rewards, status, type, rarity and description, then takes the id
 * as its eighth parameter. The two random queries differ only in the engine's random function,
 * random() for SQLite and RAND() for MySQL, and each takes type, rarity and a row limit.
 * SELECT_PAGE takes a row offset and returns up to 45 rows.
 */
public enum TaskListSqlEnum {
    /**
     * --创建task_list表Mysql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_list`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `task_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '任务名称'," +
            "  `task_demand` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务要求'," +
            "  `task_rewards` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '任务奖励'," +
            "  `status` bit(1) NOT NULL COMMENT '是否启用'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '任务列表' ROW_FORMAT = Dynamic;"
    ),


    /**
     * --创建task_list表Sq_lite
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_list` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`task_name` text NOT NULL," +
            "`task_demand` text NULL," +
            "`task_rewards` text NULL," +
            "`status` integer NOT NULL" +
            ");"
    ),
    /**
     * --插入task_list表
     */
    ADD_DATA("INSERT INTO `task_list`(`id`, `task_name`, `task_demand`,`task_rewards`,`status`, `type`, `rarity` , `description`) VALUES (null, ?, ?, ?, ?, ?, ?, ?);"
    ),
    /**
     * --修改task_list表
     */
    UPDATE_DATA("UPDATE `task_list` SET `task_name` = ? , `task_demand` = ?," +
            "`task_rewards` = ?,`status` = ?, `type` = ?, `rarity` = ?, `description` = ? " +
            " WHERE `id` = ?"
    ),

    /**
     * --通过id修改描述
     */
    UPDATE_DESCRIPTION_BY_ID("UPDATE `task_list` SET `description` = ? WHERE `id` = ?"
    ),
    /**
     * --通过id修改启用命令
     */
    UPDATE_ENABLE_COMMAND_BY_ID("UPDATE `task_list` SET `enable_command` = ? WHERE `id` = ?"
    ),
    /**
     * --通过id查询
     */
    SELECT_BY_ID("SELECT * FROM `task_list` WHERE `id` = ?"
    ),

    /**
     * Returns only ids, for every row of the type, with no limit.
     */
    SELECT_ALL_ID_BY_TYPE("SELECT id FROM `task_list` WHERE `type` = ?"
    ),

    /**
     * --通过类型和稀有度随机查询
     */
    RANDOM_SQLITE_ID_BY_TYPE_AND_RARITY("SELECT * FROM `task_list` WHERE `type` = ? and `rarity` = ? ORDER BY random( ) LIMIT ?;"
    ),
    /**
     * --通过类型和稀有度随机查询
     */
    RANDOM_MYSQL_ID_BY_TYPE_AND_RARITY("SELECT * FROM `task_list` WHERE `type` = ? and `rarity` = ? ORDER BY RAND() LIMIT ?;"
    ),
    /**
     * --通过类型和稀有度查询id
     */
    SELECT_ALL_ID_BY_TYPE_AND_RARITY("SELECT id FROM `task_list` WHERE `type` = ? and `rarity` = ? limit ?"
    ),

    /**
     * --查询
     */
    SELECT_PAGE("SELECT * FROM `task_list` limit ?, 45"
    ),
    /**
     * --查询
     */
    SELECT_COUNT("SELECT count(*) FROM `task_list` "
    ),

    /**
     * --删除
     */
    DELETE_BY_ID("DELETE FROM `task_list` WHERE `id`= ?"
    ),

    /**
     * MySQL places the new type column right after status; the SQLite form appends it and quotes
     * identifiers with single quotes.
     */
    ADD_TYPE_COLUMN_MYSQL("ALTER TABLE `task_list` ADD COLUMN `type` varchar(32) NULL COMMENT '类型' AFTER `status`"
    ),

    ADD_TYPE_COLUMN_SQLITE("ALTER TABLE 'task_list' ADD 'type' text;"
    ),

    /**
     * Existing rows get null in the added rarity column. UPDATE_RARITY and UPDATE_TYPE then set a
     * given value only where the column is still null, leaving rows that already have one
     * untouched.
     */
    ADD_RARITY_COLUMN_MYSQL("ALTER TABLE `task_list` ADD COLUMN `rarity` varchar(32) NULL COMMENT '稀有度'"
    ),

    ADD_RARITY_COLUMN_SQLITE("ALTER TABLE 'task_list' ADD 'rarity' text;"
    ),

    /**
     * In MySQL, description allows up to 5000 characters, unlike the 255-character limit of the
     * other text columns.
     */
    ADD_DESCRIPTION_COLUMN_MYSQL("ALTER TABLE `task_list` ADD COLUMN `description` varchar(5000) NULL COMMENT '描述'"
    ),

    ADD_DESCRIPTION_COLUMN_SQLITE("ALTER TABLE 'task_list' ADD 'description' text;"
    ),

    /**
     * Adds the column that UPDATE_ENABLE_COMMAND_BY_ID writes.
     */
    ADD_ENABLE_COMMAND_COLUMN_MYSQL("ALTER TABLE `task_list` ADD COLUMN `enable_command` varchar(255) NULL COMMENT '启用命令'"
    ),

    ADD_ENABLE_COMMAND_COLUMN_SQLITE("ALTER TABLE 'task_list' ADD 'enable_command' text;"
    ),

    /**
     * 修改稀有度为空的
     */
    UPDATE_RARITY("UPDATE `task_list` SET `rarity` = ?" +
            " WHERE `rarity` IS NUll"
    ),

    /**
     * 通过id修改稀有度
     */
    UPDATE_RARITY_BY_ID("UPDATE `task_list` SET `rarity` = ?" +
            " WHERE `id` = ?"
    ),

    /**
     * 修改类型为空的
     */
    UPDATE_TYPE("UPDATE `task_list` SET `type` = ?" +
            " WHERE `type` IS NUll"
    ),
    ;
    private final String command;

    public String getCommand() {
        return command;
    }

    TaskListSqlEnum(String command) {
        this.command = command;
    }
}
