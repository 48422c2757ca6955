/*
 * Restarts the server with two MythicMobs mobs, creates ten demands and splits them into three
 * daily tasks, then feeds player actions to each listener and checks alice's action bar and title
 * lines. An item or mob that does not match a demand prints nothing. A matching one prints its
 * progress, then a line for the met demand. The title appears only when a task's last demand is
 * met. All three tests rely on the one getToday in restartWithMythicMobs, and assertDone then
 * reads the stored counts.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Three daily tasks: items (1-5), mobs (6, 7) and magic (8-10); each word advances only its matching demand.
 */
class ProgressTest extends ServerTestSupport {

    @BeforeAll
    static void restartWithMythicMobs() throws Exception {
        // The server is stopped before the mob file is written so the new start reads it.
        server.stop();
        File mobs = new File(folder, "plugins/MythicMobs/mobs.yml");
        mobs.getParentFile().mkdirs();
        Files.write(mobs.toPath(), "SkeletonKing:\n  Display: Skeleton King\nFrostWolf:\n  Display: Frost Wolf\n".getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(folder, Collections.singletonList(new File("target/classes")));
        run("join alice op");
        for (String demand : new String[]{"STICK craftItem 4", "STONE blockBreak 2", "COD Fish 2", "DIRT Interact 1", "APPLE consume 1",
                "AIR kill 1 SkeletonKing", "AIR killNormal 2 zombie", "SAND blockBreak 1"}) {
            String[] a = demand.split(" ", 2);
            run("hand alice " + a[0]);
            run("sudo alice playertask addDemand " + a[1]);
        }
        // These two demands get ids 9 and 10, which the magic task uses.
        execute("INSERT INTO task_demand (type, amount, item_stack) VALUES ('enchantment', 1, 'DAMAGE_ALL:3'), ('shear', 2, 'red_wool')");
        run("playertask addList items 1,2,3,4,5 1");
        run("playertask addList mobs 6,7 1");
        run("playertask addList magic 8,9,10 1");
        run("playertask getToday");
        // Empties the hand so the held item from the last addDemand does not count as an interact
        // or break item.
        run("hand alice AIR");
    }

    /**
     * The action bars and titles alice gets from one line.
     */
    private static List<String> progress(String line) {
        // substring(8) cuts the "[alice] " prefix, eight characters, leaving "(actionbar) ..." or
        // "(title) ...".
        return run(line).stream().filter(l -> l.startsWith("[alice] (")).map(l -> l.substring(8)).collect(Collectors.toList());
    }

    private static void assertDone(String task) throws Exception {
        List<Map<String, Object>> rows = query("SELECT d.completion_amount, d.amount FROM task_player_demand d"
                + " JOIN task_player p ON p.id = d.task_player_id WHERE p.task_name = ?", task);
        // The isEmpty check stops allMatch from passing on a task with no rows.
        assertTrue(!rows.isEmpty() && rows.stream().allMatch(row -> row.get("completion_amount").equals(row.get("amount"))), rows.toString());
    }

    @Test
    void itemListenersCountMatchingItemsOnly() throws Exception {
        assertEquals(Collections.emptyList(), progress("craft alice TORCH 4"));
        assertEquals(Arrays.asList("(actionbar) 合成 4/4 STICK", "(actionbar) items: 目标已完成"), progress("craft alice STICK 4"));
        assertEquals(Collections.emptyList(), progress("break alice DIRT"));
        // A break done with silk does not advance the STONE demand.
        assertEquals(Collections.emptyList(), progress("break alice STONE silk"));
        run("hand alice AIR");
        assertEquals(Collections.singletonList("(actionbar) 破坏 1/2 STONE"), progress("break alice STONE"));
        assertEquals(Arrays.asList("(actionbar) 破坏 2/2 STONE", "(actionbar) items: 目标已完成"), progress("break alice STONE"));
        assertEquals(Collections.emptyList(), progress("fish alice SALMON"));
        assertEquals(Arrays.asList("(actionbar) 钓到 2/2 COD", "(actionbar) items: 目标已完成"), progress("fish alice COD 2"));
        run("hand alice STONE");
        // Holding STONE does not advance the DIRT interact demand.
        assertEquals(Collections.emptyList(), progress("interact alice"));
        run("hand alice DIRT");
        assertEquals(Arrays.asList("(actionbar) 交互 1/1 DIRT", "(actionbar) items: 目标已完成"), progress("interact alice"));
        assertEquals(Collections.emptyList(), progress("eat alice BREAD"));
        // The title arrives only with the fifth and last items demand.
        assertEquals(Arrays.asList("(actionbar) 消耗 1/1 APPLE", "(actionbar) items: 目标已完成", "(title) items | 任务完成!"),
                progress("eat alice APPLE"));
        assertDone("items");
    }

    @Test
    void mobListenersCountMatchingMobsOnly() throws Exception {
        assertEquals(Collections.emptyList(), progress("kill alice skeleton"));
        assertEquals(Collections.emptyList(), progress("mythic alice FrostWolf"));
        // The action bar shows the MythicMobs display name, not the mob key.
        assertEquals(Arrays.asList("(actionbar) 击杀 1/1 Skeleton King", "(actionbar) mobs: 目标已完成"), progress("mythic alice SkeletonKing"));
        assertEquals(Collections.singletonList("(actionbar) 击杀 1/2 僵尸"), progress("kill alice zombie"));
        assertEquals(Arrays.asList("(actionbar) 击杀 2/2 僵尸", "(actionbar) mobs: 目标已完成", "(title) mobs | 任务完成!"),
                progress("kill alice zombie"));
        assertDone("mobs");
    }

    @Test
    void enchantAndShearGoThroughTheScheduleEventAndTheTitleComesAfterTheLastDemand() throws Exception {
        run("hand alice DIAMOND_SWORD");
        // Level 2 is below the level 3 the demand asks for, so nothing counts.
        assertEquals(Collections.emptyList(), progress("enchant alice DAMAGE_ALL 2"));
        assertEquals(Arrays.asList("(actionbar) 附魔 1/1 DAMAGE_ALL:3", "(actionbar) magic: 目标已完成"), progress("enchant alice DAMAGE_ALL 3"));
        assertEquals(Collections.emptyList(), progress("shear alice sheep WHITE"));
        // Only a sheep yields wool, so shearing a mushroom cow does not count.
        assertEquals(Collections.emptyList(), progress("shear alice mushroom_cow"));
        assertEquals(Collections.singletonList("(actionbar) 剪取 1/2 red_wool"), progress("shear alice sheep RED"));
        run("sudo alice playertask open");
        // The slot is found by the lore of the magic task, whose stored shear item shows in upper
        // case.
        String slot = MenuTest.slotOf("alice", " - 破坏 0/1 SAND,  - 附魔 1/1 DAMAGE_ALL:3,  - 剪取 1/2 RED_WOOL,");
        // A right click opens the task's demand view.
        run("click alice " + slot + " right");
        assertTrue(run("inv alice").contains("  1: ENCHANTED_BOOK x1 \"任务目标: 附魔\" lore=[附魔 1 DAMAGE_ALL:3]"));
        assertEquals(Arrays.asList("(actionbar) 剪取 2/2 red_wool", "(actionbar) magic: 目标已完成"), progress("shear alice sheep RED"));
        // Shearing past 2/2 prints nothing more.
        assertEquals(Collections.emptyList(), progress("shear alice sheep RED"));
        // the last demand is a block: the block listener sees the enchant and shear progress too
        assertEquals(Arrays.asList("(actionbar) 破坏 1/1 SAND", "(actionbar) magic: 目标已完成", "(title) magic | 任务完成!"),
                progress("break alice SAND"));
        assertDone("magic");
    }
}
