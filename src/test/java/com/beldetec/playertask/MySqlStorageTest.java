/*
 * Runs the plug-in on a fresh MariaDB database and checks that one task can be made, rolled,
 * finished and paid. Every row must land in MySQL, with no SQLite file created.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;

class MySqlStorageTest extends ServerTestSupport {

    static final String DATABASE = "playertask_storage";

    @RegisterExtension
    static BeforeAllCallback storage = MariaDb.fresh("MySQL", DATABASE);

    @Test
    void makesRollsAndProgressesATaskOnMySql() throws Exception {
        String url = MariaDb.url(DATABASE);
        // All thirteen tables exist right after startup.
        assertEquals(13, queryAt(url, "SHOW TABLES").size());
        run("join alice op");
        run("hand alice STONE");
        // A demand of 1 means a single break finishes the task.
        run("sudo alice playertask addDemand blockBreak 1");
        run("playertask addReward coin 5");
        run("playertask addList t1 1 1");
        run("playertask getToday");
        assertTrue(run("break alice STONE").contains("[alice] (title) t1 | 任务完成!"));
        // Values are compared as strings, since the driver decides the numeric type.
        assertEquals("1", queryAt(url, "SELECT completion_amount FROM task_player_demand").get(0).get("completion_amount").toString());
        run("sudo alice playertask open");
        assertTrue(run("click alice " + MenuTest.slotOf("alice", "\"t1\"") + " left").contains("[alice] 任务完成!"));
        // The coin reward of 5 shows up as the player's task_coin amount.
        assertEquals("5", queryAt(url, "SELECT amount FROM task_coin WHERE player_name = 'alice'").get(0).get("amount").toString());
        assertFalse(new File(folder, "plugins/PlayerTask/PlayerTask.db").exists());
    }
}
