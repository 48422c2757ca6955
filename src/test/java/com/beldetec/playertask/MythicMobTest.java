/*
 * Writes fifty MythicMobs mob definitions into the server folder and restarts so they are read,
 * then drives the kill-demand mob picker through console lines. The first test pages to the second
 * screen, selects a mob, finishes, and checks the stored demand row. The second lists both screens
 * under two MythicMobs version flags and requires identical output.
 */
package com.beldetec.playertask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MythicMobTest extends ServerTestSupport {

    @BeforeAll
    static void writeMobs() throws Exception {
        StringBuilder mobs = new StringBuilder();
        // Produces Mob00 to Mob49 with displays 'Mob 00' to 'Mob 49'; the two-digit form is what
        // the assertions search for.
        for (int i = 0; i < 50; i++) {
            mobs.append(String.format("Mob%02d:%n  Display: 'Mob %02d'%n", i, i));
        }
        File file = new File(folder, "plugins/MythicMobs/mobs.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), mobs.toString().getBytes(StandardCharsets.UTF_8));
        // The mob file is read only at start, so the restart must follow the write.
        restart();
    }

    @Test
    void aMobPickedOnTheSecondPageIsStoredByFinish() throws Exception {
        run("join alice op");
        run("sudo alice playertask addDemand kill 3");
        // Slot 50 pages forward; the first screen lists 45 mobs, so the second holds Mob 45 to Mob
        // 49 in slots 0-4 and slot 5 stays empty.
        run("click alice 50");
        List<String> page = run("inv alice");
        assertTrue(page.contains("  4: EGG x1 \"Mob 49\""), page.toString());
        assertTrue(page.stream().noneMatch(line -> line.startsWith("  5: ")), page.toString());
        run("click alice 2");
        assertTrue(run("inv alice").stream().anyMatch(line -> line.startsWith("  2: EGG x1 \"Mob 47\"") && line.contains(lang("create.selected"))));
        // Slot 49 finishes: the row keeps the mob key Mob47, not its display, and the amount 3
        // given to addDemand.
        assertTrue(run("click alice 49").contains("[alice] " + lang("succeedMsg")));
        List<Map<String, Object>> rows = query("SELECT amount FROM task_demand WHERE type = 'kill' AND item_stack = 'Mob47'");
        assertEquals(3, ((Number) rows.get(0).get("amount")).intValue());
    }

    @Test
    void bothMythicMobsVersionPathsListTheSameMobs() {
        List<String> screens = new ArrayList<>();
        for (String version : new String[]{"4.6.5", "4.12.0"}) {
            // Both runs use the same folder and database, so bob joins again and only the screen
            // text is compared.
            restart("--mythicmobs-version", version);
            run("join bob op");
            run("sudo bob playertask addDemand kill 1");
            List<String> both = new ArrayList<>(run("inv bob"));
            run("click bob 50");
            both.addAll(run("inv bob"));
            screens.add(String.join("\n", both));
        }
        assertTrue(screens.get(0).contains("  0: EGG x1 \"Mob 00\"") && screens.get(0).contains("  0: EGG x1 \"Mob 45\""), screens.get(0));
        assertEquals(screens.get(0), screens.get(1));
    }
}
