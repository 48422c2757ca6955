/*
 * Thin wrappers that hand runnables to the Bukkit scheduler, always under InitApi.PLUGIN as owner.
 * A task can run once on the main server thread, once on a worker thread, or repeatedly on a
 * worker thread, where the delay and period are counted in ticks.
 */
package com.beldetec.playertask.lib.expand.adapter;

import com.beldetec.playertask.lib.InitApi;

import org.bukkit.Bukkit;

/**
 * 调度器
 */
public class HandySchedulerUtil {

    /**
     * 主线程执行
     */
    public static void runTask(Runnable task) {
        Bukkit.getScheduler().runTask(InitApi.PLUGIN, task);
    }

    public static void runTaskAsynchronously(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(InitApi.PLUGIN, task);
    }

    /**
     * @param delay  延迟 tick
     * @param period 间隔 tick
     */
    public static void runTaskTimerAsynchronously(Runnable task, long delay, long period) {
        Bukkit.getScheduler().runTaskTimerAsynchronously(InitApi.PLUGIN, task, delay, period);
    }
}
