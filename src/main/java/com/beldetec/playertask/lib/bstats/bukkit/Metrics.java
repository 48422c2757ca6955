/*
 * Wraps the bStats Bukkit metrics client so callers register charts through this package's own
 * types. Each wrapper chart only carries the library chart it was built with.
 */
package com.beldetec.playertask.lib.bstats.bukkit;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats 统计, 交给 bstats-bukkit (打包时重定位)
 */
public class Metrics {

    private final org.bstats.bukkit.Metrics metrics;

    public Metrics(JavaPlugin plugin, int serviceId) {
        this.metrics = new org.bstats.bukkit.Metrics(plugin, serviceId);
    }

    public void addCustomChart(CustomChart chart) {
        metrics.addCustomChart(chart.chart);
    }

    /**
     * 图表
     */
    public static abstract class CustomChart {

        private final org.bstats.charts.CustomChart chart;

        /**
         * The constructor is package-private, so only the nested subclasses here can create
         * charts, and addCustomChart unwraps this field.
         */
        CustomChart(org.bstats.charts.CustomChart chart) {
            this.chart = chart;
        }
    }

    /**
     * 饼图
     */
    public static class SimplePie extends CustomChart {

        public SimplePie(String chartId, Callable<String> callable) {
            super(new org.bstats.charts.SimplePie(chartId, callable));
        }
    }
}
