/*
 * Exercises the daily task menu as joined players against one shared roll made before all tests.
 * It checks the slots and lore drawn, and how left, middle and right clicks and the refresh button
 * change items, money, points, coins and progress rows. Each test uses its own player, so one
 * test's progress does not reach another.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The player's daily task menu: open, view, hand in, finish, refresh.
 */
class MenuTest extends ServerTestSupport {

    @BeforeAll
    static void makeTodaysTasks() {
        // Demand 1 asks the player to submit 3 dirt and demand 2 to break 2 stone. Reward 1 is 100
        // money and reward 2 is 7 coins. The three tasks combine them, with sub being demand 1
        // plus both rewards.
        run("join admin op");
        run("hand admin DIRT 1");
        run("sudo admin playertask addDemand submit 3");
        run("hand admin STONE 1");
        run("sudo admin playertask addDemand blockBreak 2");
        run("playertask addReward vault 100");
        run("playertask addReward coin 7");
        run("playertask addList sub 1 1,2");
        run("playertask addList brk 2 1");
        run("playertask addList both 1,2 2");
        run("playertask getToday");
    }

    /** The slot of the open inventory whose line holds text, as `inv` prints it. */
    static String slotOf(String player, String text) {
        for (String line : run("inv " + player)) {
            if (line.contains(text)) {
                // A line such as "  29: PAPER ..." trims and splits to 29.
                return line.trim().split(":")[0];
            }
        }
        // Fails the calling test when no slot holds the text.
        throw new AssertionError(text + " not in the inventory of " + player);
    }

    @Test
    void openShowsTitleThreeTasksRefreshAndShop() {
        run("join alice");
        run("sudo alice playertask open");
        List<String> inv = run("inv alice");
        assertTrue(inv.get(0).contains("每日任务"), inv.toString());
        assertTrue(inv.contains("  4: BOOK x1 \"每日任务\" lore=[左键点击任务领取奖励, 中键点击任务提交物品, 右键点击任务查看详情]"), inv.toString());
        // The three tasks sit in slots 29, 31 and 33.
        assertTrue(inv.stream().anyMatch(l -> l.startsWith("  29: PAPER") && l.contains("任务目标:")), inv.toString());
        assertTrue(inv.stream().anyMatch(l -> l.startsWith("  31: PAPER") && l.contains("任务奖励:")), inv.toString());
        assertTrue(inv.stream().anyMatch(l -> l.startsWith("  33: PAPER") && l.contains("[进行中]")), inv.toString());
        assertTrue(inv.contains("  45: EMERALD x1 \"积分商城\""), inv.toString());
        // The lore gives the refresh cost of 10 money and 5 points and a limit of 3 refreshes.
        assertTrue(inv.contains("  49: COMPASS x1 \"刷新任务\" lore=[消耗金币: 10, 消耗点券: 5, 已刷新次数: 0 / 3, 点击刷新]"), inv.toString());
    }

    @Test
    void rightClickShowsDemandsAndRewardsAndSlot49GoesBack() {
        run("join bob");
        run("sudo bob playertask open");
        run("click bob " + slotOf("bob", "\"sub\"") + " right");
        List<String> view = run("inv bob");
        // The detail view shows the demand in slot 0 and the two rewards in slots 5 and 6.
        assertTrue(view.contains("  0: DIRT x1 \"任务目标: 提交\" lore=[提交 3 DIRT]"), view.toString());
        assertTrue(view.contains("  5: GOLD_INGOT x1 \"任务奖励: 金币\" lore=[金币 100 ]"), view.toString());
        assertTrue(view.contains("  6: CHEST x1 \"任务奖励: 积分\" lore=[积分 7 ]"), view.toString());
        run("click bob 49");
        assertTrue(run("inv bob").contains("  45: EMERALD x1 \"积分商城\""));
    }

    @Test
    void middleClickHandsInTheHeldItemsAndRefusesTooFew() throws Exception {
        run("join carol");
        run("sudo carol playertask open");
        // Two dirt is one short of the 3 asked.
        run("hand carol DIRT 2");
        String slot = slotOf("carol", "\"sub\"");
        assertTrue(run("click carol " + slot + " middle").contains("[carol] " + lang("submitFailureMsg").replace("${item}", "DIRT")));
        run("hand carol DIRT 5");
        // The menu is opened again after the hand changes, before the next click.
        run("sudo carol playertask open");
        assertTrue(run("click carol " + slot + " middle").contains("[carol] " + lang("submitSucceedMsg").replace("${item}", "DIRT")));
        // Only the 3 asked are taken, leaving 2 of the 5.
        assertTrue(run("bag carol").contains("  0: DIRT x2"));
        assertEquals(3, query("SELECT d.completion_amount FROM task_player_demand d JOIN task_player p ON p.id = d.task_player_id"
                + " WHERE p.player_name = 'carol' AND p.task_name = 'sub'").get(0).get("completion_amount"));
    }

    @Test
    void leftClickPaysAFinishedTaskOnceAndRefusesAnUnfinishedOne() throws Exception {
        run("join dave");
        run("sudo dave playertask open");
        // brk has no progress, so it cannot be claimed.
        assertTrue(run("click dave " + slotOf("dave", "\"brk\"") + " left").contains("[dave] " + lang("open.notTaskFinish")));
        run("hand dave DIRT 3");
        run("sudo dave playertask open");
        String slot = slotOf("dave", "\"sub\"");
        run("click dave " + slot + " middle");
        run("sudo dave playertask open");
        assertTrue(run("click dave " + slot + " left").contains("[dave] " + lang("open.taskFinish")));
        run("sudo dave playertask open");
        // A second claim is refused and the money stays at 100, so the reward is paid once.
        assertTrue(run("click dave " + slot + " left").contains("[dave] " + lang("open.isFinish")));
        assertTrue(run("money dave").contains("dave money: 100.0"));
        // dave had no coin row: the coin reward starts him at 0
        assertEquals(7, query("SELECT amount FROM task_coin WHERE player_name = 'dave'").get(0).get("amount"));
    }

    @Test
    void refreshRerollsForMoneyAndPointsAndKeepsTheMoneyWhenPointsAreShort() throws Exception {
        run("join erin");
        run("money erin 15");
        run("points erin 3");
        run("sudo erin playertask open");
        // Three points are short of the 5 needed, and the money is not taken either.
        assertTrue(run("click erin 49").contains("[erin] " + lang("refresh.notSufficientFunds")));
        assertTrue(run("money erin").contains("erin money: 15.0"));
        Object before = query("SELECT min(id) AS id FROM task_player WHERE player_name = 'erin'").get(0).get("id");
        // points sets the balance to 10, so after the refresh it is 5, while money falls from 15
        // to 5.
        run("points erin 10");
        run("sudo erin playertask open");
        assertTrue(run("click erin 49").contains("[erin] " + lang("refresh.succeedMsg")));
        assertTrue(run("money erin").contains("erin money: 5.0"));
        assertTrue(run("points erin").contains("erin points: 5"));
        // Exactly 3 rows lie above the old smallest id, so the old tasks were replaced rather than
        // kept beside the new ones.
        List<?> rows = query("SELECT id FROM task_player WHERE player_name = 'erin' AND id > ?", before);
        assertEquals(3, rows.size());
    }
}
