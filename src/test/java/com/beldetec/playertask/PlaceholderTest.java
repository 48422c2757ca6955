/*
 * Checks the three placeholders of the papi line: the daily task count, the number of tasks the
 * player finished today, and the player's coins. It first reads them for a fresh player, then
 * inserts a finished task row and a coin row directly and reads them again.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTestSupport {

    @Test
    void papiShowsTheDailyCountTodaysFinishedTasksAndCoins() throws Exception {
        run("join alice");
        String line = "papi alice %playerTask_num% %playerTask_complete_num% %playerTask_coin%";
        // A fresh player reads a daily count of 3 with nothing finished and no coins.
        assertEquals("3 0 0", run(line).get(0));
        // a task alice finished today (task_date as the plug-in stores it: today 00:00) and her coins
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // status 1 marks the row finished; a task_date other than today's local midnight would
        // leave the count at 0.
        query("INSERT INTO task_player (player_name, task_id, task_name, task_date, status) VALUES ('alice', 1, 't1', ?, 1)", today);
        query("INSERT INTO task_coin (player_name, amount) VALUES ('alice', 7)");
        // Only the finished count and the coins change; the daily count stays 3.
        assertEquals("3 1 7", run(line).get(0));
    }
}
