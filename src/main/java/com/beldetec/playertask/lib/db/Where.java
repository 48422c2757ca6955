/*
 * Accumulates WHERE conditions joined by AND, with their parameters in placeholder order, plus
 * GROUP BY, ORDER BY and paging. Exec renders these through whereSql and tailSql. Count queries
 * use only whereSql, so grouping, ordering and paging apply to list queries alone.
 */
package com.beldetec.playertask.lib.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 查询条件, 排序, 分组, 分页
 */
public class Where<T> {

    private final TableInfo tableInfo;
    final List<String> conditions = new ArrayList<>();
    /**
     * Must stay aligned with the ? placeholders in conditions; Exec.selectById also appends here.
     */
    final List<Object> params = new ArrayList<>();
    final List<String> orderBy = new ArrayList<>();
    String groupBy;
    // LIMIT ? OFFSET ? 的值, 在 params 之后绑定
    List<Object> limitParams = Collections.emptyList();

    Where(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public Where<T> eq(Fn<T, ?> fn, Object value) {
        conditions.add("`" + tableInfo.column(fn) + "` = ?");
        params.add(value);
        return this;
    }

    /**
     * condition 为 true 时才加条件
     */
    public Where<T> eq(boolean condition, Fn<T, ?> fn, Object value) {
        return condition ? eq(fn, value) : this;
    }

    /**
     * 列与列比较: fn < otherFn
     */
    public Where<T> lt(Fn<T, ?> fn, Fn<T, ?> otherFn) {
        // This compares two columns, so no parameter is added.
        conditions.add("`" + tableInfo.column(fn) + "` < `" + tableInfo.column(otherFn) + "`");
        return this;
    }

    /**
     * 空集合时没有匹配
     */
    public Where<T> in(Fn<T, ?> fn, Collection<?> values) {
        // IN () is not valid SQL, so an empty collection becomes the always-false 1 = 0.
        if (values.isEmpty()) {
            conditions.add("1 = 0");
            return this;
        }
        // One placeholder is added per value, so three values give IN (?, ?, ?).
        conditions.add("`" + tableInfo.column(fn) + "` IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")");
        params.addAll(values);
        return this;
    }

    /**
     * @param pageNum  页码, 从 1 开始
     * @param pageSize 每页条数
     */
    public Where<T> limit(int pageNum, int pageSize) {
        // Page 3 of size 10 binds 10 and 20, giving LIMIT 10 OFFSET 20. The offset is widened to
        // long before multiplying so large pages cannot overflow int, and a later call replaces
        // earlier paging.
        limitParams = Arrays.asList(pageSize, (long) (pageNum - 1) * pageSize);
        return this;
    }

    public Where<T> orderByDesc(Fn<T, ?> fn) {
        orderBy.add("`" + tableInfo.column(fn) + "` DESC");
        return this;
    }

    public Where<T> groupBy(Fn<T, ?> fn) {
        // Only one grouping column is kept and a later call replaces it, while orderByDesc calls
        // accumulate.
        groupBy = "`" + tableInfo.column(fn) + "`";
        return this;
    }

    /**
     * WHERE 子句
     */
    String whereSql() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    /**
     * GROUP BY, ORDER BY, LIMIT
     */
    String tailSql() {
        // Clauses are emitted in the order SQL requires: GROUP BY, ORDER BY, then LIMIT.
        StringBuilder sb = new StringBuilder();
        if (groupBy != null) {
            sb.append(" GROUP BY ").append(groupBy);
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (!limitParams.isEmpty()) {
            sb.append(" LIMIT ? OFFSET ?");
        }
        return sb.toString();
    }
}
