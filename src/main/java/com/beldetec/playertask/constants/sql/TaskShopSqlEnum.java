/*
 * Holds the SQL text for the task_shop table, where each row is a priced shop entry with a type
 * and a serialized item. There is a create statement for MySQL and one for SQLite, plus insert,
 * lookup, paging, count, delete and item-update statements. Each constant wraps one fixed string,
 * and getCommand returns it unchanged. In SELECT_PAGE the caller binds only the offset, and the
 * page size is fixed at 45, so an offset of 90 returns the third page.
 */
package com.beldetec.playertask.constants.sql;

public enum TaskShopSqlEnum {
    /**
     * sql
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `task_shop`  (" +
        "  `id` bigint(20) NOT NULL AUTO_INCREMENT," +
        "  `type` varchar(20) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '类型'," +
        "  `amount` int(11) NOT NULL COMMENT '价格'," +
        "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '物品'," +
        "  PRIMARY KEY (`id`) USING BTREE" +
        ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '任务币商店' ROW_FORMAT = Dynamic;"),
    /**
     * CREATE_SQ_LITE sql
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `task_shop` " +
        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
        "`type` text NOT NULL," +
        "`amount` integer NOT NULL," +
        "`item_stack` text NULL);"),


    /**
     * 增加数据
     */
    ADD_DATA("INSERT INTO `task_shop`(`id`,`type`, `amount`,`item_stack`) VALUES (null ,?, ?, ?);"),

    /**
     * 根据Id查询
     */
    SELECT_BY_ID("SELECT * FROM `task_shop` WHERE `id` = ?"),

    /**
     * 分页
     */
    SELECT_PAGE("SELECT * FROM `task_shop` limit ?, 45"),
    /**
     * 分页 (偏移, 条数)
     */
    SELECT_PAGE_SIZE("SELECT * FROM `task_shop` limit ?, ?"),
    /**
     * 总记录数
     */
    SELECT_COUNT("SELECT count(*) FROM `task_shop` "),

    /**
     * 根据Id删除
     */
    DELETE_BY_ID("DELETE FROM `task_shop` WHERE `id`= ?"),
    /**
     * 查询全部
     */
    SELECT_ALL("SELECT * FROM `task_shop`"),
    /**
     * Placeholders bind the new item text first and the row id second.
     */
    UPDATE_ITEM_STACK("UPDATE `task_shop` SET `item_stack` = ?  WHERE `id`= ?"),
    ;

    public String getCommand() {
        return command;
    }

    /**
     * Set once by the constructor and never changed, so every caller gets the same statement text.
     */
    private final String command;

    TaskShopSqlEnum(final String command) {
        this.command = command;
    }
}
