/*
 * Builds two tasks from one kill-ZOMBIE demand and one 100-money reward, one created as an NPC
 * task and one as a scroll, then binds task 1 to NPC 5 and NPC 6. The tests play the NPC flow:
 * taking the task, progress through kills or shears, finishing for the reward, the upper limit, a
 * parent task block and a cool-down, the details view, and deleting a binding with its player
 * rows. The scroll test checks progress shown in scroll lore, a single payment per finished
 * scroll, and what happens with a demand-less task and a full bag. All tests share the server and
 * database set up once in createTasks.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * NPC tasks (Citizens stand-in clicks) and task scrolls (reels), played from the console.
 */
class NpcReelTest extends ServerTestSupport {

    /**
     * Runs once for the class, so the task ids 1 and 2 and the bindings below hold for every test.
     */
    @BeforeAll
    static void createTasks() {
        run("join admin op");
        run("sudo admin playertask addDemand killNormal 1 ZOMBIE");
        run("playertask addReward vault 100");
        // task 1 (npc) and task 2 (reel), each with the demand and the reward picked in the create screens
        for (String type : Arrays.asList("npc", "reel")) {
            run("sudo admin playertask create " + type + "Task " + type);
            // The order 0, 49, 0, 49 relies on each create screen listing the single created entry
            // at slot 0 and confirming at slot 49.
            Arrays.asList("0", "49", "0", "49").forEach(slot -> run("click admin " + slot));
        }
        // The tests below show NPC 5 allowing one finish before its upper limit, and NPC 6 waiting
        // for a parent task and then applying a cool-down.
        run("playertask addNpcTask 1 5 0 1 0");
        run("playertask addNpcTask 1 6 0 5 3600 1");
    }

    /**
     * Joins the printed lines so one contains() can match text on any of them.
     */
    static String all(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    void npcTaskIsTakenProgressedFinishedAndThenLimited() {
        run("join bob");
        // Left-clicking NPC 5 opens its screen, where the task sits in slot 13.
        run("npc bob 5");
        assertTrue(all(run("inv bob")).contains("点击领取任务"));
        assertTrue(run("click bob 13").contains("[bob] " + lang("taskNpc.takeSucceedMsg")));
        // One kill meets the 1/1 demand, shown in the action bar.
        assertTrue(run("kill bob ZOMBIE").contains("[bob] (actionbar) 击杀 1/1 ZOMBIE"));
        run("npc bob 5");
        // Clicking the task again after the kill finishes it and pays the 100.
        assertTrue(run("click bob 13").contains("[bob] " + lang("open.taskFinish")));
        assertTrue(run("money bob").contains("bob money: 100.0"));
        // The ${task} placeholder of the message is filled with the task name before comparing.
        assertTrue(run("npc bob 5").contains("[bob] " + lang("taskNpc.upperLimit").replace("${task}", "npcTask")));
    }

    @Test
    void shearingAdvancesATakenNpcTaskThroughTheScheduleEvent() throws Exception {
        run("join hank");
        run("npc hank 5");
        run("click hank 13");
        // Rewrites hank's stored demand to a shear demand directly in the database, since task 1
        // only holds a kill demand.
        execute("UPDATE task_npc_player_demand SET type = 'shear', item_stack = 'red_wool' WHERE player_name = 'hank'");
        List<String> lines = run("shear hank sheep RED");
        // The shear alone brings both the progress line and the finished title.
        assertTrue(lines.contains("[hank] (actionbar) 剪取 1/1 red_wool") && lines.contains("[hank] (title) npcTask | " + lang("open.taskFinish")), all(lines));
        run("npc hank 5");
        assertTrue(run("click hank 13").contains("[hank] " + lang("open.taskFinish")));
        assertTrue(run("money hank").contains("hank money: 100.0"));
    }

    @Test
    void parentTaskBlocksUntilDoneThenCoolDownFollowsAndTheCommandsOpenTheSameScreens() {
        run("join carol op");
        // NPC 6 refuses carol until its parent task is done.
        assertTrue(run("npc carol 6").contains("[carol] " + lang("taskNpc.parentTaskMsg").replace("${task}", "npcTask")));
        run("sudo carol playertask openNpc 5");
        assertTrue(all(run("inv carol")).contains("点击领取任务"));
        run("click carol 13");
        run("kill carol ZOMBIE");
        run("sudo carol playertask openMeNpcTask");
        assertTrue(all(run("inv carol")).contains("击杀 1/1 ZOMBIE"));
        run("click carol 13");
        // the parent is done: NPC 6 opens, its task is taken and finished, then its cool-down holds
        run("npc carol 6");
        run("click carol 13");
        run("kill carol ZOMBIE");
        run("npc carol 6");
        run("click carol 13");
        // 200 is the 100 reward paid once through NPC 5 and once through NPC 6.
        assertTrue(run("money carol").contains("carol money: 200.0"));
        // Only the text before the first $ placeholder is compared, since the rest of the message
        // carries the remaining time.
        assertTrue(all(run("npc carol 6")).contains("[carol] " + lang("taskNpc.timeMsg").split("\\$")[0]));
    }

    @Test
    void rightClickShowsDemandsAndRewardsAndBackReturns() {
        run("join dave");
        run("npc dave 5");
        run("click dave 13");
        run("npc dave 5");
        // A right click on the task shows its demands and rewards; slot 22 holds the way back.
        run("click dave 13 right");
        String view = all(run("inv dave"));
        assertTrue(view.contains("\n  0: EGG") && view.contains("\n  5: GOLD_INGOT") && view.contains("22: ENDER_PEARL"), view);
        run("click dave 22");
        assertTrue(all(run("inv dave")).contains("13: PAPER x1 \"npcTask\""));
    }

    @Test
    void delNpcTaskRemovesTheBindingAndThePlayersProgress() throws Exception {
        run("join erin");
        // A binding for NPC 9 made only for this test, so deleting it leaves NPC 5 and 6 intact.
        run("playertask addNpcTask 1 9 1 0 0");
        run("npc erin 9");
        run("click erin 13");
        assertEquals(1, query("SELECT * FROM task_npc_player_demand WHERE npc_id = 9").size());
        assertTrue(run("playertask delNpcTask 9").contains(lang("succeedMsg")));
        assertEquals(0, query("SELECT * FROM task_npc WHERE npc_id = 9").size());
        assertEquals(0, query("SELECT * FROM task_npc_player WHERE npc_id = 9").size());
        assertEquals(0, query("SELECT * FROM task_npc_player_demand WHERE npc_id = 9").size());
        // Once unbound, the click reaches no task screen and only the server's own click line is
        // printed.
        assertEquals(Arrays.asList("erin left-clicked NPC 9"), run("npc erin 9"));
    }

    @Test
    void scrollsProgressInTheirLoreAndAFinishedOnePaysOnceMarkingItsOwnRow() throws Exception {
        run("join frank op");
        run("join gina");
        // gina's scroll first, so frank's row ids differ from his scroll numbers
        run("sudo frank playertask changeItem 2 gina");
        run("sudo frank playertask changeItem 2");
        run("sudo frank playertask changeItem 2");
        // One row per scroll handed out, gina's included.
        assertEquals(3, query("SELECT * FROM task_reel_player_demand").size());
        run("kill frank ZOMBIE");
        // A single kill advances both of frank's scrolls.
        assertEquals(2, run("bag frank").stream().filter(l -> l.contains("击杀 1/1 ZOMBIE")).count());
        // the held scroll is frank's first; using it twice pays once
        run("interact frank right");
        run("interact frank right");
        assertTrue(run("money frank").contains("frank money: 100.0"));
        List<Object> status = query("SELECT status FROM task_reel ORDER BY id").stream()
                .map(row -> row.get("status")).collect(Collectors.toList());
        // Only the middle row, frank's first scroll, is marked finished; paying twice would have
        // left a second 1 or a money of 200.
        assertEquals(Arrays.asList(0, 1, 0), status);
        // a scroll of a task without demands is stored as met; with a full bag it is dropped
        run("playertask addList plain 0 1");
        // 2304 DIRT is 36 stacks of 64, filling the bag so the new scroll cannot be added.
        run("give frank DIRT 2304");
        Object plain = query("SELECT id FROM task_list WHERE task_name = 'plain'").get(0).get("id");
        assertTrue(run("sudo frank playertask changeItem " + plain).stream().anyMatch(line -> line.startsWith("Dropped PAPER x1 \"plain\"")));
        // A task with no demands is stored with demand_success already 1.
        assertEquals(1, query("SELECT demand_success FROM task_reel WHERE task_name = 'plain'").get(0).get("demand_success"));
    }
}
