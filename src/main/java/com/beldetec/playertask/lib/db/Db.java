/*
 * Starts the query builder. It holds the table metadata plus a single Where and Update, and Exec
 * reads these through package-private fields to build its SQL.
 */
package com.beldetec.playertask.lib.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 按实体查询, 每次调用 use 新建: Db.use(X.class), where()/update() 设条件, execution() 执行
 */
public class Db<T> {

    /**
     * The same Where and Update objects are returned on every call, so conditions and assignments
     * accumulate on one Db.
     */
    final TableInfo tableInfo;
    final Where<T> where;
    final Update<T> update;
    final List<String> selects = new ArrayList<>();

    private Db(Class<T> clazz) {
        this.tableInfo = TableInfo.of(clazz);
        this.where = new Where<>(tableInfo);
        this.update = new Update<>(tableInfo);
    }

    public static <T> Db<T> use(Class<T> clazz) {
        return new Db<>(clazz);
    }

    public Where<T> where() {
        return where;
    }

    public Update<T> update() {
        return update;
    }

    /**
     * 只查询这些列
     */
    @SafeVarargs
    public final Db<T> select(Fn<T, ?>... fns) {
        for (Fn<T, ?> fn : fns) {
            // Column names come from the getter reference and are backquoted; with no selects,
            // Exec falls back to *.
            selects.add("`" + tableInfo.column(fn) + "`");
        }
        return this;
    }

    public Exec<T> execution() {
        return new Exec<>(this);
    }
}
