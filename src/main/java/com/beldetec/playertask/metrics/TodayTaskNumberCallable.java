/*
 * Reads the integer todayTaskNum from ConfigUtil.config and returns it as a string, so it can
 * serve as a Callable value for metrics.
 */
package com.beldetec.playertask.metrics;

import com.beldetec.playertask.util.ConfigUtil;

import java.util.concurrent.Callable;

/**
 * 每日任务数量
 *
 */
public class TodayTaskNumberCallable implements Callable<String> {
    
    @Override
    public String call() throws Exception {
        return ConfigUtil.config.getInt("todayTaskNum")+"";
    }
    
}
