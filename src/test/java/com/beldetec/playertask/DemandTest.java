/*
 * Adds one demand of each type as an op player, then checks the answer for each and the rows
 * stored. Item types take the stack held in the main hand, and the others take their target as
 * text. Rejected input adds no row.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DemandTest extends ServerTestSupport {

    @Test
    void addDemandStoresEachTypeAndAnswersBadInput() throws Exception {
        // Rows already in task_demand are counted first, so only this test's additions are
        // checked.
        int before = query("SELECT id FROM task_demand").size();
        run("join alice op");
        run("hand alice DIAMOND 3");
        // These types store the held item, serialized, as their target.
        List<String> itemTypes = Arrays.asList("craftItem", "blockBreak", "Fish", "Interact", "consume", "submit");
        List<String> textDemands = Arrays.asList("killNormal 2 zombie", "kill 2 SkeletonKing", "enchantment 1 DURABILITY 3",
                "shear 1 red_wool");
        for (String line : itemTypes) {
            assertTrue(run("sudo alice playertask addDemand " + line + " 2").contains("[alice] " + lang("succeedMsg")), line);
        }
        for (String line : textDemands) {
            assertTrue(run("sudo alice playertask addDemand " + line).contains("[alice] " + lang("succeedMsg")), line);
        }
        assertTrue(run("sudo alice playertask addDemand nosuch 2").contains("[alice] " + lang("demandTypeFailureMsg")));
        // A non-numeric amount is refused, and so are an unknown enchantment and a shear target of
        // blue.
        assertTrue(run("sudo alice playertask addDemand craftItem x").contains("[alice] " + lang("amountFailureMsg")));
        assertTrue(run("sudo alice playertask addDemand enchantment 1 NOPE 3").contains("[alice] " + lang("paramFailureMsg")));
        assertTrue(run("sudo alice playertask addDemand shear 1 blue").contains("[alice] " + lang("paramFailureMsg")));
        run("hand alice AIR");
        // With an empty hand, an item type cannot be stored.
        assertTrue(run("sudo alice playertask addDemand craftItem 2").contains("[alice] " + lang("noAir")));

        List<String> rows = query("SELECT type, amount, item_stack FROM task_demand").stream()
                .map(row -> row.get("type") + " " + row.get("amount") + " " + row.get("item_stack")).collect(Collectors.toList());
        // There are ten rows: six item types plus four text ones. None of the five refused
        // commands added a row.
        assertEquals(before + 10, rows.size());
        for (String type : itemTypes) {
            assertTrue(rows.stream().anyMatch(row -> row.startsWith(type + " 2 item:") && row.contains("type: DIAMOND")), type);
        }
        // the enchantment and shear targets are the text their listeners send
        assertTrue(rows.containsAll(Arrays.asList("killNormal 2 zombie", "kill 2 SkeletonKing", "enchantment 1 DURABILITY:3",
                "shear 1 red_wool")), rows.toString());
    }
}
