/*
 * Checks that item columns still in the old Base64 object-stream form are converted, first by the
 * playertask up command and then by a restart alone. The first test seeds one old item into each
 * of five tables, plus rows with no item. It expects blockBreak demands to end as a bare material
 * name and the other rows to become Bukkit item YAML, and it expects task_npc.is_one to be set to
 * 1. It then restarts the server and plays a block-break task to show that the stored name still
 * matches a broken block.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.junit.jupiter.api.Test;

class UpTest extends ServerTestSupport {

    @Test
    void upTurnsOldItemsIntoYamlAndBlockBreakDemandsIntoNamesThatStillCount() throws Exception {
        // Stone goes only into blockBreak rows and diamond only into rows of other types, so STONE
        // or DIAMOND in the output shows which conversion each row got.
        String stone = oldFormat(Material.STONE);
        String diamond = oldFormat(Material.DIAMOND);
        query("INSERT INTO task_demand (type, amount, item_stack) VALUES ('blockBreak', 2, ?)", stone);
        query("INSERT INTO task_player_demand (task_player_id, player_name, type, completion_amount, amount, item_stack, task_date)"
                + " VALUES (9, 'bob', 'craftItem', 0, 1, ?, 0)", diamond);
        query("INSERT INTO task_rewards (type, amount, item_stack) VALUES ('itemStack', 1, ?)", diamond);
        query("INSERT INTO task_shop (type, amount, item_stack) VALUES ('coin', 5, ?)", diamond);
        query("INSERT INTO task_npc_player_demand (task_npc_player_id, npc_id, player_name, type, completion_amount, amount, item_stack)"
                + " VALUES (9, 1, 'bob', 'blockBreak', 0, 1, ?)", stone);
        // is_one is left out here, and the check after the command expects it to read 1.
        query("INSERT INTO task_npc (task_id, task_name, parent_id, npc_id, number, cd) VALUES (1, 't1', 0, 1, 0, 0)");
        // rows without an item are passed over, and the steps after them still run
        query("INSERT INTO task_demand (type, amount) VALUES ('craftItem', 1)");
        query("INSERT INTO task_player_demand (task_player_id, player_name, type, completion_amount, amount, task_date) VALUES (9, 'bob', 'craftItem', 0, 1, 0)");
        query("INSERT INTO task_shop (type, amount) VALUES ('coin', 5)");
        query("INSERT INTO task_npc_player_demand (task_npc_player_id, npc_id, player_name, type, completion_amount, amount) VALUES (9, 1, 'bob', 'craftItem', 0, 1)");
        run("playertask up");
        assertEquals("STONE", value("SELECT item_stack FROM task_demand"));
        assertEquals("STONE", value("SELECT item_stack FROM task_npc_player_demand"));
        for (String table : new String[]{"task_player_demand", "task_rewards", "task_shop"}) {
            // Only the YAML prefix up to the type line is compared, and the table name serves as
            // the failure message.
            assertTrue(value("SELECT item_stack FROM " + table).toString().startsWith("item:\n  ==: org.bukkit.inventory.ItemStack\n  type: DIAMOND"), table);
        }
        // The value is read through Number, so the check holds whatever numeric class the query
        // returns.
        assertEquals(1, ((Number) value("SELECT is_one FROM task_npc")).intValue());
        // a restart keeps the names (TaskUtil.updateItem), and a block-break task on them still counts
        stopServer();
        startServer();
        assertEquals("STONE", value("SELECT item_stack FROM task_demand"));
        // Listing t1, drawing today's tasks and joining all come before the break; the 2 in 1/2
        // matches the amount of the stone demand seeded in task_demand.
        run("playertask addList t1 1 1");
        run("playertask getToday");
        run("join alice");
        assertTrue(run("break alice STONE").contains("[alice] (actionbar) 破坏 1/2 STONE"));
    }

    @Test
    void startTurnsOldItemsIntoYaml() throws Exception {
        String gold = oldFormat(Material.GOLD_INGOT);
        // No up command is run in this test, so any conversion has to happen during the restart.
        query("INSERT INTO task_demand (type, amount, item_stack) VALUES ('craftItem', 1, ?)", gold);
        query("INSERT INTO task_rewards (type, amount, item_stack) VALUES ('itemStack', 1, ?)", gold);
        stopServer();
        startServer();
        for (String table : new String[]{"task_demand", "task_rewards"}) {
            // A count of exactly one means the single seeded row now holds YAML naming GOLD_INGOT.
            assertEquals(1, query("SELECT id FROM " + table + " WHERE item_stack LIKE '%type: GOLD_INGOT%'").size(), table);
        }
    }

    /**
     * The old item format: Base64 of a Bukkit object stream.
     */
    private static String oldFormat(Material material) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before the bytes are read flushes whatever ObjectOutputStream still
        // buffers.
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(new ItemStack(material));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static Object value(String sql) throws Exception {
        // Each call selects a single column and takes the first row, so the order of the map does
        // not matter; a query that returns no rows fails at get(0).
        return query(sql).get(0).values().iterator().next();
    }
}
