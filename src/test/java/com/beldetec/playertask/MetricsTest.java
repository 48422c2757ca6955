/*
 * Reaches into the plug-in's bStats object by reflection and checks the JSON of its two custom
 * charts: the count of listed tasks and the count of tasks rolled for today.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bstats.MetricsBase;
import org.bstats.charts.CustomChart;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MetricsTest extends ServerTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    void registersBothChartsWithBStats() throws Exception {
        run("playertask addList t1 1 1");
        // the plug-in's classes live in its own loader; bStats (not relocated in tests) is shared with the tests
        ClassLoader loader = Bukkit.getPluginManager().getPlugin("PlayerTask").getClass().getClassLoader();
        // The chain goes from the static METRICS field to its metrics field and then to bStats'
        // metricsBase, whose customCharts set holds the charts.
        Object metrics = field(Class.forName("com.beldetec.playertask.lib.InitApi", true, loader), null, "METRICS");
        Object bStats = field(metrics.getClass(), metrics, "metrics");
        Object base = field(org.bstats.bukkit.Metrics.class, bStats, "metricsBase");
        List<String> charts = ((Set<CustomChart>) field(MetricsBase.class, base, "customCharts")).stream()
                .map(chart -> chart.getRequestJsonObject(null, false).toString()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("{\"chartId\":\"todayTaskNumber\",\"data\":{\"value\":\"3\"}}",
                "{\"chartId\":\"totalTaskNumber\",\"data\":{\"value\":\"1\"}}"), charts);
    }

    /**
     * owner is null for a static field, and setAccessible opens private fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
