/*
 * Reports the task list service's total task count as a string, for use as a metric value.
 */
package com.beldetec.playertask.metrics;

import com.beldetec.playertask.service.TaskListService;

import java.util.concurrent.Callable;

public class TotalTaskNumberCallable implements Callable<String> {
    @Override
    public String call() throws Exception {
        Integer count = TaskListService.getInstance().findCount();
        // A null count becomes "0".
        return count != null ? count.toString() : "0";
    }
}
