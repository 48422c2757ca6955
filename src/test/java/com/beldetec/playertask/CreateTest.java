/*
 * Walks the create and edit inventories by clicking slots as a player, then checks the demand and
 * reward ids saved as comma lists on task_list. Slot 49 moves from the demand page to the reward
 * page, and a second click on it saves.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CreateTest extends ServerTestSupport {

    @BeforeAll
    static void demandsAndRewards() throws Exception {
        // demands 1 craftItem, 2 killNormal, 3 craftItem; rewards 1 vault, 2 coin
        execute("INSERT INTO task_demand(type, amount, item_stack) VALUES ('craftItem', 2, 'item:\n  ==: org.bukkit.inventory.ItemStack\n  type: STICK\n'),"
                + " ('killNormal', 3, 'zombie'), ('craftItem', 1, 'item:\n  ==: org.bukkit.inventory.ItemStack\n  type: BREAD\n')");
        execute("INSERT INTO task_rewards(type, amount) VALUES ('vault', 100), ('coin', 5)");
        run("join alice op");
    }

    @Test
    void createSavesTheDemandsAndRewardsPicked() throws Exception {
        // %space% keeps the two-word name as one argument.
        run("sudo alice playertask create Gather%space%Wood everyday rare");
        run("click alice 0");
        // Clicking slot 1 twice selects demand 2 and then unselects it, so the saved list is 1,3.
        run("click alice 1");
        run("click alice 1");
        // the craftItem filter, then its second entry
        run("click alice 46");
        run("click alice 1");
        // This moves on to the reward page, where slot 1 picks reward 2.
        run("click alice 49");
        run("click alice 1");
        List<String> saved = run("click alice 49");
        List<Map<String, Object>> rows = query("SELECT id, task_demand, task_rewards, type, rarity FROM task_list WHERE task_name = 'Gather Wood'");
        assertEquals("1,3", rows.get(0).get("task_demand"));
        assertEquals("2", rows.get(0).get("task_rewards"));
        assertEquals("everyday rare", rows.get(0).get("type") + " " + rows.get(0).get("rarity"));
        // The save message names the task and ends with its new id.
        assertTrue(saved.stream().anyMatch(line -> line.startsWith("[alice] 任务 Gather Wood") && line.endsWith(rows.get(0).get("id").toString())), saved.toString());
    }

    @Test
    void editChangesTheDemandsAndRewards() throws Exception {
        // Task 50 starts with demand 1 and reward 1 already chosen.
        execute("INSERT INTO task_list(id, task_name, task_demand, task_rewards, status, type, rarity) VALUES (50, 'Old', '1', '1', 1, 'everyday', 'normal')");
        run("sudo alice playertask edit 50");
        List<String> screen = run("inv alice");
        assertTrue(screen.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains(lang("create.selected"))), screen.toString());
        // Slot 0 unselects demand 1 and slot 1 selects demand 2, giving 2.
        run("click alice 0");
        run("click alice 1");
        run("click alice 49");
        // Reward 1 stays selected and reward 2 is added, giving 1,2.
        run("click alice 1");
        run("click alice 49");
        Map<String, Object> row = query("SELECT task_demand, task_rewards FROM task_list WHERE id = 50").get(0);
        assertEquals("2", row.get("task_demand"));
        assertEquals("1,2", row.get("task_rewards"));
    }
}
