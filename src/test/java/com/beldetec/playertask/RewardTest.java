/*
 * Rewrites config.yml to turn autoReward on, then restarts and builds two daily tasks that each
 * carry all seven rewards: money, points, coins, an item stack and three commands. Each command
 * creates a task named after its mode and the player. One test finishes a task in the menu as a
 * VIP and expects everything paid twice. The others rely on autoReward to pay on the last demand,
 * including an item reward that is dropped from a full bag and a scroll finished by shearing.
 * assertPaid compares every balance with multiples of the configured amounts.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Two daily tasks with every reward type: "menu" (break a stone) and "wool" (shear a red sheep), autoReward on.
 */
class RewardTest extends ServerTestSupport {

    @BeforeAll
    static void restartWithAutoReward() throws Exception {
        server.stop();
        Path config = new File(folder, "plugins/PlayerTask/config.yml").toPath();
        // The replace only works while the file still holds the exact text "autoReward: false".
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("autoReward: false", "autoReward: true").getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(folder, Collections.singletonList(new File("target/classes")));
        run("join admin op");
        run("hand admin STONE");
        // The held STONE becomes demand 1; the shear demand inserted next is demand 2.
        run("sudo admin playertask addDemand blockBreak 1");
        execute("INSERT INTO task_demand (type, amount, item_stack) VALUES ('shear', 1, 'red_wool')");
        run("playertask addReward vault 100");
        run("playertask addReward playerPoints 50");
        run("playertask addReward coin 7");
        run("hand admin DIAMOND");
        run("sudo admin playertask addReward itemStack 3");
        // each command mode adds a task named after the mode and the player
        for (String mode : new String[]{"0 p", "1 o", "2 c"}) {
            // For "0 p" the reward becomes "command 0
            // playertask%space%addList%space%p_${player}%space%1%space%1".
            run("playertask addReward command " + mode.replace(" ", " playertask%space%addList%space%") + "_${player}%space%1%space%1");
        }
        // Task "menu" takes demand 1 and reward ids 1-7; task "wool" takes demand 2 and the same
        // rewards.
        run("playertask addList menu 1 1,2,3,4,5,6,7");
        run("playertask addList wool 2 1,2,3,4,5,6,7");
        run("playertask getToday");
    }

    private static void assertPaid(String player, int times) throws Exception {
        // With times 2 the expected money is the text of 200.0, since 100.0 * 2 is a double.
        assertTrue(run("money " + player).contains(player + " money: " + 100.0 * times));
        assertTrue(run("points " + player).contains(player + " points: " + 50 * times));
        assertTrue(run("bag " + player).contains("  0: DIAMOND x" + 3 * times));
        assertEquals(7 * times, query("SELECT amount FROM task_coin WHERE player_name = ?", player).get(0).get("amount"));
        // No p_ task exists because mode 0 runs as the player, who lacks the permission to add it.
        assertEquals(Collections.emptyList(), query("SELECT * FROM task_list WHERE task_name = ?", "p_" + player));
        // The o_ and c_ tasks are created exactly once each, even for the VIP who is paid twice.
        assertEquals(2, query("SELECT * FROM task_list WHERE task_name IN (?, ?)", "o_" + player, "c_" + player).size());
    }

    @Test
    void finishingInTheMenuPaysEveryRewardTypeAndAVipTwice() throws Exception {
        run("join alice");
        run("perm alice playerTask.vip true");
        run("break alice STONE");
        run("sudo alice playertask open");
        List<String> out = run("click alice " + MenuTest.slotOf("alice", "\"menu\"") + " left");
        // mode 0 runs as alice, who may not addList; mode 1 as an op; mode 2 at the console
        assertTrue(out.contains("[alice] 你没有权限执行此命令"), out.toString());
        // The prefixed success line comes from the op mode, the plain one from the console.
        assertTrue(out.contains("[alice] 操作成功"), out.toString());
        assertTrue(out.contains("操作成功"), out.toString());
        assertPaid("alice", 2);
    }

    @Test
    void autoRewardPaysAShearTaskOnItsLastDemand() throws Exception {
        run("join bob");
        assertTrue(run("shear bob sheep RED").contains("[bob] (title) wool | 任务完成!"));
        assertPaid("bob", 1);
        run("sudo bob playertask open");
        // With autoReward the shear already finished and paid the task, so the menu click is
        // refused.
        assertTrue(run("click bob " + MenuTest.slotOf("bob", "\"wool\"") + " left").contains("[bob] 该任务已经完成"));
        // an item reward that does not fit in a full bag is dropped at the player's feet
        run("join dora");
        run("give dora DIRT 2304");
        // 2304 DIRT fills the 36 bag slots, so the 3 diamonds are dropped.
        assertTrue(run("shear dora sheep RED").contains("Dropped DIAMOND x3"));
    }

    @Test
    void shearingAReelMakesItRedeemable() {
        run("join carol op");
        run("sudo carol playertask changeItem 2");
        run("shear carol sheep RED");
        // the reel shows its progress and is marked redeemable (DURABILITY 1)
        assertTrue(run("bag carol").stream().anyMatch(l -> l.startsWith("  0: PAPER x1 \"wool\"") && l.contains("剪取 1/1 RED_WOOL")
                && l.endsWith("enchants=[LURE:1, DURABILITY:1]")));
        run("money carol 0");
        run("interact carol");
        // The 100 is paid when the redeemable scroll is used.
        assertTrue(run("money carol").contains("carol money: 100.0"));
    }
}
