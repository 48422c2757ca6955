/*
 * Tests the admin inventory views opened with playertask view and their click actions, as alice,
 * an op who joins once before all tests. Each test seeds rows, opens one view, reads the inventory
 * as text and clicks slots. A click on an entry deletes its row, and for a task or an NPC binding
 * it also deletes the rows tied to it. Slot 46 narrows the demand list to craftItem, and slots 50
 * and 48 go forward and back. Pages hold 45 entries, so 46 rows leave the 46th alone on page two.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ViewTest extends ServerTestSupport {

    private static final String STICK = "item:\n  ==: org.bukkit.inventory.ItemStack\n  type: STICK\n";

    @BeforeAll
    static void joinAlice() {
        run("join alice op");
    }

    @Test
    void viewDemandListsEveryTypePagesAndAClickDeletes() throws Exception {
        String[][] demands = {{"craftItem", STICK}, {"blockBreak", STICK}, {"Fish", STICK}, {"Interact", STICK}, {"kill", "SkeletonKing"},
                {"consume", STICK}, {"killNormal", "zombie"}, {"submit", STICK}, {"enchantment", "DURABILITY:3"}, {"shear", "red_wool"}};
        // Ids 1 to 46 cycle through the ten types, so craftItem gets ids 1, 11, 21, 31 and 41. Id
        // 46 (i = 45, and 45 mod 10 = 5) is a consume demand.
        for (int i = 0; i < 46; i++) {
            String[] demand = demands[i % demands.length];
            execute("INSERT INTO task_demand(id, type, amount, item_stack) VALUES (?, ?, 2, ?)", i + 1, demand[0], demand[1]);
        }
        run("sudo alice playertask view demand");
        // The first text line is the inventory header, and the entries follow from slot 0 onward.
        String firstPage = String.join("\n", run("inv alice"));
        for (String lore : new String[]{"合成 2 STICK", "击杀 2 SkeletonKing", "击杀 2 僵尸", "提交 2 STICK", "附魔 2 DURABILITY:3", "剪取 2 RED_WOOL"}) {
            // Each lore must be followed by a comma, meaning another lore line follows.
            // killNormal's zombie appears under a localised name, and shear's red_wool appears in
            // upper case.
            assertTrue(firstPage.contains("lore=[" + lore + ", "), lore);
        }
        // the craftItem filter pages its own five demands: there is no second page
        run("click alice 46");
        // All five craftItem ids fit on one page, so the next-page click leaves slot 0 at id 1.
        run("click alice 50");
        assertTrue(run("inv alice").get(1).startsWith("  0: STICK x1 \"" + lang("create.taskTargetName") + "1\""));
        // After slot 45 the list is no longer narrowed to craftItem, because the next page now
        // opens with id 46, a consume demand.
        run("click alice 45");
        run("click alice 50");
        List<String> secondPage = run("inv alice");
        assertTrue(secondPage.get(1).startsWith("  0: STICK x1 \"" + lang("create.taskTargetName") + "46\""), secondPage.toString());
        // a slot that is empty on this page deletes nothing
        run("click alice 5");
        assertEquals(46, query("SELECT id FROM task_demand").size());
        run("click alice 0");
        assertTrue(query("SELECT id FROM task_demand WHERE id = 46").isEmpty());
        assertEquals(45, query("SELECT id FROM task_demand").size());
    }

    @Test
    void aClickOnATaskDeletesItAndItsNpcBinding() throws Exception {
        // The task is bound to NPC 70 through task_npc, and the test checks that both rows are
        // removed.
        execute("INSERT INTO task_list(id, task_name, task_demand, task_rewards, status, type, rarity) VALUES (7, 'Seven', '', '', 1, 'npc', 'normal')");
        execute("INSERT INTO task_npc(task_id, task_name, parent_id, npc_id, is_one, number, cd) VALUES (7, 'Seven', 0, 70, 1, 1, 0)");
        run("sudo alice playertask view list");
        assertTrue(run("inv alice").get(1).startsWith("  0: PAPER x1 \"Seven\""));
        run("click alice 0");
        assertTrue(query("SELECT id FROM task_list WHERE id = 7").isEmpty());
        assertTrue(query("SELECT id FROM task_npc WHERE task_id = 7").isEmpty());
    }

    @Test
    void aClickOnARewardDeletesIt() throws Exception {
        execute("INSERT INTO task_rewards(id, type, amount) VALUES (9, 'vault', 100)");
        run("sudo alice playertask view reward");
        // A vault reward has no item column, yet it is drawn as a gold ingot named by the reward
        // label followed by its id.
        assertTrue(run("inv alice").get(1).startsWith("  0: GOLD_INGOT x1 \"" + lang("create.taskRewardName") + "9\""));
        run("click alice 0");
        assertTrue(query("SELECT id FROM task_rewards WHERE id = 9").isEmpty());
    }

    @Test
    void aClickOnAnNpcBindingDeletesItAndItsPlayerRows() throws Exception {
        execute("INSERT INTO task_npc(id, task_id, task_name, parent_id, npc_id, is_one, number, cd) VALUES (80, 1, 'Eighty', 0, 8, 1, 1, 0)");
        // This row ties alice to the same NPC 8, and the click must remove it as well.
        execute("INSERT INTO task_npc_player(player_name, task_id, task_name, npc_id, status) VALUES ('alice', 1, 'Eighty', 8, 0)");
        run("sudo alice playertask view npc");
        List<String> screen = run("inv alice");
        assertTrue(screen.get(1).startsWith("  0: PLAYER_HEAD x1 \"Eighty\" lore=[记录id: 80, 任务id: 1, NPC id: 8"), screen.toString());
        run("click alice 0");
        assertTrue(query("SELECT id FROM task_npc WHERE id = 80").isEmpty());
        assertTrue(query("SELECT id FROM task_npc_player WHERE npc_id = 8").isEmpty());
    }

    @Test
    void viewShopListsTheShop() throws Exception {
        // No ids are given, so the numbers 1 and 2 expected below hold only if task_shop has no
        // earlier rows.
        execute("INSERT INTO task_shop(type, amount, item_stack) VALUES ('once', 5, ?), ('infinite', 9, ?)", STICK,
                STICK.replace("STICK", "APPLE"));
        // An unknown view kind answers with paramFailureMsg.
        assertTrue(run("sudo alice playertask view nothing").contains("[alice] " + lang("paramFailureMsg")));
        run("sudo alice playertask view shop");
        List<String> screen = run("inv alice");
        assertEquals("Inventory \"" + lang("guiType.viewShop") + "\" (54 slots)", screen.get(0));
        assertTrue(screen.contains("  0: STICK x1 lore=[, 编号: 1, 价格: 5, 库存: " + lang("shop.once") + "]"), screen.toString());
        assertTrue(screen.contains("  1: APPLE x1 lore=[, 编号: 2, 价格: 9, 库存: " + lang("shop.infinite") + "]"), screen.toString());
        // 46 rows: the next page holds the 46th alone, the previous page goes back
        for (int i = 0; i < 44; i++) {
            execute("INSERT INTO task_shop(type, amount, item_stack) VALUES ('once', 1, ?)", STICK);
        }
        // The view is reopened after the inserts, so it is built from all 46 rows.
        run("sudo alice playertask view shop");
        run("click alice 50");
        // anyMatch is used because only the start of the line, up to the number, is checked.
        assertTrue(run("inv alice").stream().anyMatch(line -> line.startsWith("  0: STICK x1 lore=[, 编号: 46,")));
        run("click alice 48");
        assertTrue(run("inv alice").contains("  1: APPLE x1 lore=[, 编号: 2, 价格: 9, 库存: " + lang("shop.infinite") + "]"));
    }
}
