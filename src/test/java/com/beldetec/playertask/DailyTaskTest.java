/*
 * Checks that getToday picks one shared set of tasks and gives it to online players and to players
 * who join later. It also checks that a second join does not hand the set out twice.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DailyTaskTest extends ServerTestSupport {

    /**
     * Sorted by task id, so it compares equal to the task_day list.
     */
    private static List<Object> taskIds(String player) throws Exception {
        return query("SELECT task_id FROM task_player WHERE player_name = ? ORDER BY task_id", player).stream()
                .map(row -> row.get("task_id")).collect(Collectors.toList());
    }

    @Test
    void getTodayRollsTheSharedSetForOnlineAndJoiningPlayers() throws Exception {
        run("join alice op");
        run("sudo alice playertask addDemand killNormal 2 zombie");
        for (String name : new String[]{"a", "b", "c", "d"}) {
            run("playertask addList " + name + " 1 1");
        }
        assertTrue(taskIds("alice").isEmpty());

        assertTrue(run("playertask getToday").contains("操作成功"));
        List<Object> today = query("SELECT task_id FROM task_day ORDER BY task_id").stream()
                .map(row -> row.get("task_id")).collect(Collectors.toList());
        // Three of the four listed tasks are rolled.
        assertEquals(3, today.size());
        assertEquals(today, taskIds("alice"));

        // bob joins later, gets the same set, and keeps it over a quit and a second join
        run("join bob");
        run("quit bob");
        run("join bob");
        assertEquals(today, taskIds("bob"));
        // Each of the three tasks gets its own copy of the kill demand of 2.
        assertEquals(3, query("SELECT * FROM task_player_demand WHERE player_name = 'bob' AND amount = 2").size());
        // One zombie kill advances all three tasks at once.
        assertEquals(3, run("kill bob zombie").stream().filter(l -> l.equals("[bob] (actionbar) 击杀 1/2 僵尸")).count());
    }
}
