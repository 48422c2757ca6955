/*
 * Starts the plug-in and checks that its thirteen tables exist, that an unknown subcommand answers
 * from the language file, and that a restart keeps an edited language file and stored rows. The
 * restart leaves out every hook, and the test expects each hook's failure message in the log.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StartUpTest extends ServerTestSupport {

    @Test
    void startsThePlugInInTheStandInServerAndFindsItsTables() throws Exception {
        // sqlite_master lists every table in the plug-in's database file.
        List<String> tables = query("SELECT name FROM sqlite_master WHERE type = 'table'").stream()
                .map(row -> (String) row.get("name")).collect(Collectors.toList());
        for (String table : Arrays.asList("task_coin", "task_day", "task_demand", "task_list", "task_player_demand",
                "task_player", "task_rewards", "task_shop", "task_npc", "task_npc_player", "task_npc_player_demand",
                "task_reel", "task_reel_player_demand")) {
            assertTrue(tables.contains(table), table);
        }
    }

    @Test
    void unknownSubCommandAnswersFromTheLanguageFile() {
        assertTrue(run("playertask nosuch").contains(lang("noCommand")));
    }

    @Test
    void restartKeepsEditedFilesAndDataAndStartsWithEveryHookLeftOut() throws Exception {
        // lang strips the &c colour code, so the printed text is just "edited".
        resource("languages/zh_CN.yml", "noCommand", "&cedited");
        run("playertask addReward vault 5");
        // Each left-out hook must log its failure message, and the plug-in must start anyway.
        restart("--without", "Vault,PlaceholderAPI,PlayerPoints,MythicMobs,Citizens");
        for (String key : Arrays.asList("vaultFailureMsg", "placeholderAPIFailureMsg", "playerPointsFailureMsg",
                "MythicMobsFailureMsg", "CitizensFailureMsg")) {
            assertTrue(server.log().contains(lang(key)), key);
        }
        assertTrue(run("playertask nosuch").contains("edited"));
        // The reward added before the restart survives it.
        assertEquals(1, query("SELECT * FROM task_rewards").size());
    }
}
