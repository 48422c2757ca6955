/*
 * Collects SET assignments and their values in matching order. Exec.update and updateById bind
 * these values before any WHERE values.
 */
package com.beldetec.playertask.lib.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新的 SET 子句
 */
public class Update<T> {

    private final TableInfo tableInfo;
    final List<String> sets = new ArrayList<>();
    final List<Object> params = new ArrayList<>();

    Update(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public Update<T> set(Fn<T, ?> fn, Object value) {
        // Each call appends one assignment; setting the same column twice emits it twice.
        sets.add("`" + tableInfo.column(fn) + "` = ?");
        params.add(value);
        return this;
    }

    /**
     * fn = sourceFn + value
     */
    public Update<T> add(Fn<T, ?> fn, Fn<T, ?> sourceFn, Number value) {
        // The arithmetic runs in the database: add(score, score, 5) yields `score` = `score` + ?
        // with 5 bound, so the new value is computed from the stored one in the same statement.
        sets.add("`" + tableInfo.column(fn) + "` = `" + tableInfo.column(sourceFn) + "` + ?");
        params.add(value);
        return this;
    }

    /**
     * fn = sourceFn - value
     */
    public Update<T> subtract(Fn<T, ?> fn, Fn<T, ?> sourceFn, Number value) {
        sets.add("`" + tableInfo.column(fn) + "` = `" + tableInfo.column(sourceFn) + "` - ?");
        params.add(value);
        return this;
    }
}
