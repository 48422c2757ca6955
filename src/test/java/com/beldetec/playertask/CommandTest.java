/*
 * Drives the plug-in's commands through the test server's run helper and checks both the language
 * messages answered and the rows written to the task tables. Each test issues commands as the
 * console, or as a joined player through sudo. It then reads the database with query to confirm
 * what was stored or removed.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The main command, its tab completion and the plain admin commands, typed at the console or by a player.
 */
class CommandTest extends ServerTestSupport {

    /**
     * Adds an everyday task through addList and returns its id.
     */
    static long addList(String name) throws Exception {
        // The arguments are the task name, demand ids, reward ids and rarity. The command answers
        // only succeedMsg, so the new id is read back as the highest id in task_list.
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask addList " + name + " 1 1 rare"));
        // The value goes through Number because the driver may hand back an Integer or a Long for
        // the aggregate.
        return ((Number) query("SELECT max(id) AS id FROM task_list").get(0).get("id")).longValue();
    }

    @Test
    void tabListsSubCommandsRewardTypesAndNpcIds() throws Exception {
        List<String> first = run("tab console playertask ");
        assertTrue(first.containsAll(Arrays.asList("addDemand", "addReward", "getToday", "getIp", "reload", "setEnableCommand")), first.toString());
        assertEquals(Arrays.asList("vault", "playerPoints", "coin", "itemStack", "command"), run("tab console playertask addReward "));
        // Tasks 1 and 2 share NPC 7, and task 3 has NPC 9.
        execute("INSERT INTO task_npc(task_id, npc_id) VALUES (1, 7), (2, 7), (3, 9)");
        // each NPC id once
        assertEquals(Arrays.asList("7", "9"), run("tab console playertask openNpc "));
    }

    @Test
    void getIpAnswersTheConfiguredIpAfterReload() throws Exception {
        File config = new File(folder, "plugins/PlayerTask/config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The replace only works if the config holds the empty ip entry exactly as written. The
        // new value is read only after the reload below.
        Files.write(config.toPath(), text.replace("ip: \"\"", "ip: \"10.1.2.3\"").getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(lang("reloadMsg")), run("playertask reload"));
        assertEquals(Arrays.asList(lang("ipMsg").replace("${ip}", "10.1.2.3")), run("playertask getIp"));
    }

    @Test
    void aPlayerWithoutThePermissionIsRefused() {
        run("join bob");
        // The player joined without op, so the command is refused and the message comes back
        // prefixed with the player's name in brackets.
        assertTrue(run("sudo bob playertask getIp").contains("[bob] " + lang("noPermission")));
    }

    @Test
    void addListStoresAnEverydayTaskAndNeedsItsArguments() throws Exception {
        long id = addList("挖矿");
        Map<String, Object> row = query("SELECT * FROM task_list WHERE id = ?", id).get(0);
        assertEquals("挖矿", row.get("task_name"));
        assertEquals("everyday", row.get("type"));
        assertEquals("rare", row.get("rarity"));
        // A stored task gets the everyday type without one being given. With only two arguments
        // the command answers paramFailureMsg.
        assertEquals(Arrays.asList(lang("paramFailureMsg")), run("playertask addList x 1"));
    }

    @Test
    void addRewardStoresMoneyAndCommandRewards() throws Exception {
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask addReward vault 100"));
        // %space% stands for a space inside one argument, so the stored command is say hi. The
        // last argument becomes the description.
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask addReward command 1 say%space%hi 问候"));
        List<Map<String, Object>> rows = query("SELECT type, amount, item_stack, description FROM task_rewards WHERE type IN ('vault', 'command') ORDER BY id");
        assertEquals(100, rows.get(0).get("amount"));
        assertEquals("say hi", rows.get(1).get("item_stack"));
        assertEquals("问候", rows.get(1).get("description"));
    }

    @Test
    void addRewardAnswersAWrongTypeOrAmount() {
        // An unknown reward type and a non-numeric amount each get their own message.
        assertEquals(Arrays.asList(lang("typeFailureMsg")), run("playertask addReward bogus 100"));
        assertEquals(Arrays.asList(lang("amountFailureMsg")), run("playertask addReward coin many"));
    }

    @Test
    void addRewardTakesTheHeldItemOfAPlayerOnly() throws Exception {
        // The console holds no item, so an itemStack reward needs a player.
        assertEquals(Arrays.asList(lang("noPlayerFailureMsg")), run("playertask addReward itemStack 1"));
        run("join alice op");
        run("hand alice DIAMOND 5");
        assertTrue(run("sudo alice playertask addReward itemStack 2").contains("[alice] " + lang("succeedMsg")));
        String item = (String) query("SELECT item_stack FROM task_rewards WHERE type = 'itemStack'").get(0).get("item_stack");
        // Bukkit leaves amount out of a serialized stack of one, so the stored item is a single
        // diamond rather than the held stack of five.
        assertTrue(item.contains("type: DIAMOND") && !item.contains("amount"), item);
        // the player keeps the whole stack
        assertTrue(run("bag alice").contains("  0: DIAMOND x5"));
    }

    @Test
    void setRarityChangesTheTaskAndAnswersBadIds() throws Exception {
        long id = addList("稀有");
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask setRarity " + id + " epic"));
        assertEquals("epic", query("SELECT rarity FROM task_list WHERE id = ?", id).get(0).get("rarity"));
        // A non-numeric id, an id with no task, and a missing rarity each give a different
        // message.
        assertEquals(Arrays.asList(lang("amountFailureMsg")), run("playertask setRarity abc epic"));
        assertEquals(Arrays.asList(lang("failureMsg")), run("playertask setRarity 9999 epic"));
        assertEquals(Arrays.asList(lang("paramFailureMsg")), run("playertask setRarity " + id));
    }

    @Test
    void setDescriptionAndSetEnableCommandStoreTheirTextOnTheTask() throws Exception {
        long id = addList("描述");
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask setDescription " + id + " 每天挖矿"));
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask setEnableCommand " + id + " spawn%space%me"));
        Map<String, Object> row = query("SELECT description, enable_command FROM task_list WHERE id = ?", id).get(0);
        assertEquals("每天挖矿", row.get("description"));
        assertEquals("spawn me", row.get("enable_command"));
    }

    @Test
    void getTodayHandsTasksToOnlinePlayersAndDelTodayRemovesThem() throws Exception {
        addList("今日");
        run("join carol");
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask getToday"));
        // getToday writes the day's roll to task_day and hands the online player a copy in
        // task_player. delToday empties both tables for every player.
        assertTrue(query("SELECT task_id FROM task_day").size() > 0);
        assertTrue(query("SELECT task_id FROM task_player WHERE player_name = 'carol'").size() > 0);
        assertEquals(Arrays.asList(lang("succeedMsg")), run("playertask delToday"));
        assertEquals(0, query("SELECT id FROM task_day").size());
        assertEquals(0, query("SELECT id FROM task_player").size());
    }
}
