/*
 * Creates a task, makes the day's set, then rewrites setTodayDate in config.yml to the current
 * minute and restarts. After a one-unit wait it expects the timer to have replaced the single
 * task_day row with a new one.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TodayTimerTest extends ServerTestSupport {

    @Test
    void timerRollsANewSetAtTheConfiguredMinute() throws Exception {
        // A task is needed so getToday has something to put in the day's set.
        run("playertask addList a 1 1");
        run("playertask getToday");
        List<Map<String, Object>> before = query("SELECT id FROM task_day");
        assertEquals(1, before.size());

        // the admin sets the roll to this minute and restarts the server
        server.stop();
        // After second 55 the minute may change before the server starts, so the test waits into
        // the next minute.
        if (LocalDateTime.now().getSecond() > 55) {
            Thread.sleep(5000);
        }
        Path config = new File(folder, "plugins/PlayerTask/config.yml").toPath();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        // The replace only works while the file holds the exact default "00:00".
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("setTodayDate: \"00:00\"", "setTodayDate: \"" + now + "\"").getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(folder, Collections.singletonList(new File("target/classes")));
        // Gives the timer time to fire in the configured minute.
        run("wait 1");

        List<Map<String, Object>> after = query("SELECT id FROM task_day");
        assertEquals(1, after.size());
        // Still one row, but with another id, so the set was rolled again rather than added to.
        assertNotEquals(before, after);
    }
}
