/*
 * Holds one page's rows alongside the total count of matching rows, as built by Exec.page; the
 * total ignores paging.
 */
package com.beldetec.playertask.lib.db.enter;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {

    private final List<T> records;
    /**
     * 总条数
     */
    private final int total;

    public Page(List<T> records, int total) {
        this.records = records;
        this.total = total;
    }

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
