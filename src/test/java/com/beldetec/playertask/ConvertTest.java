/*
 * Builds task data on SQLite, converts it to MySQL and back, and checks what carries over:
 * progress, held scrolls, coins and placeholders. It also checks that every table ends with the
 * same row count in both stores. switchTo restarts the server with a new storage.yml, so each
 * store is used only after a restart.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;

class ConvertTest extends ServerTestSupport {

    static final String DATABASE = "playertask_convert";

    /**
     * Every table whose row count is compared between the two stores after the round trip.
     */
    static final String[] TABLES = {"task_npc_player_demand", "task_npc_player", "task_npc", "task_coin", "task_day",
            "task_demand", "task_list", "task_player_demand", "task_player", "task_rewards", "task_shop", "task_reel", "task_reel_player_demand"};

    /**
     * The server starts on SQLite, but the extension still creates an empty MariaDB database as
     * the conversion target.
     */
    @RegisterExtension
    static BeforeAllCallback storage = MariaDb.fresh("SQLite", DATABASE);

    @Test
    void convertMovesTheRowsBothWaysAndThePlugInGoesOnWithThem() throws Exception {
        run("join alice op");
        run("hand alice STONE");
        run("sudo alice playertask addDemand blockBreak 2");
        run("playertask addReward coin 5");
        run("playertask addList t1 1 1");
        run("hand alice AIR");
        // an unfinished scroll of task 1, held in the main hand
        run("sudo alice playertask changeItem 1");
        run("playertask getToday");
        // This is one break of the two needed, so the scroll shows 1/2 before conversion.
        run("break alice STONE");
        ItemStack scroll = server.getPlayerExact("alice").getInventory().getItemInMainHand();
        query("INSERT INTO task_coin (player_name, amount) VALUES ('alice', 7)");
        // Converting to the storage already in use is refused.
        assertTrue(run("playertask convert SQLite").contains("禁止转换！原因，您当前使用的存储方式已经为：SQLite"));
        run("playertask convert MySQL");
        switchTo("MySQL");
        run("join alice");
        // the bag outlives a restart on a real server
        server.getPlayerExact("alice").getInventory().setItemInMainHand(scroll);
        assertTrue(run("break alice STONE").contains("[alice] (actionbar) 破坏 2/2 STONE"));
        assertTrue(run("bag alice").stream().anyMatch(line -> line.contains("PAPER") && line.contains("破坏 2/2 STONE")));
        run("interact alice right");
        run("sudo alice playertask open");
        assertTrue(run("inv alice").stream().anyMatch(line -> line.contains("\"t1\"") && line.contains("破坏 2/2 STONE")));
        // The coin value 12 equals the 7 inserted by hand plus the 5 of the coin reward added
        // above.
        assertEquals("3 0 12", run("papi alice %playerTask_num% %playerTask_complete_num% %playerTask_coin%").get(0));
        // back into a new SQLite file
        File sqlite = new File(folder, "plugins/PlayerTask/PlayerTask.db");
        // Deleting the file makes the second conversion fill a fresh SQLite store, so the counts
        // below cannot come from the old one.
        assertTrue(sqlite.delete());
        run("playertask convert SQLite");
        switchTo("SQLite");
        for (String table : TABLES) {
            assertEquals(queryAt(MariaDb.url(DATABASE), "SELECT count(*) AS n FROM " + table).get(0).get("n").toString(),
                    query("SELECT count(*) AS n FROM " + table).get(0).get("n").toString(), table);
        }
        assertEquals(2, query("SELECT completion_amount FROM task_player_demand").get(0).get("completion_amount"));
    }

    private static void switchTo(String storageMethod) throws Exception {
        // The storage method is read at startup, so storage.yml is rewritten while the server is
        // stopped.
        stopServer();
        resource("storage.yml", MariaDb.storage(storageMethod, DATABASE));
        startServer();
    }
}
