/*
 * Covers the coin shop: addShop puts the admin's held item on sale, a purchase checks and takes
 * coins, hands out the item and removes a "once" item, and the coin command changes a balance. The
 * tests share one server, so the listed items build up across tests and slotOf looks up the slot
 * by item name.
 */
package com.beldetec.playertask;

import static com.beldetec.playertask.MenuTest.slotOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The coin shop: addShop, buying, and the admin's coin command.
 */
class ShopTest extends ServerTestSupport {

    @BeforeAll
    static void joinAdmin() {
        run("join admin op");
    }

    @Test
    void addShopPutsTheHeldItemOnSale() throws Exception {
        run("hand admin GOLD_INGOT 3");
        assertTrue(run("sudo admin playertask addShop infinite 4").contains("[admin] " + lang("succeedMsg")));
        // The item is found by its price of 4.
        assertEquals("infinite", query("SELECT type FROM task_shop WHERE amount = 4").get(0).get("type"));
        // An unknown shop type is rejected with the parameter failure message.
        assertTrue(run("sudo admin playertask addShop bogus 5").contains("[admin] " + lang("paramFailureMsg")));
        run("join alice");
        run("sudo alice playertask shop");
        // The lore shows the price 4 against a balance of 0 and unlimited stock.
        assertTrue(run("inv alice").stream().anyMatch(l -> l.contains("GOLD_INGOT x3 lore=[, 编号: ") && l.contains("价格: 4, 你的积分: 0, 库存: 无限, 积分不足]")));
    }

    @Test
    void buyingTakesCoinsGivesTheItemAndRemovesAOnceItem() throws Exception {
        run("hand admin DIAMOND 2");
        run("sudo admin playertask addShop once 5");
        run("join bob");
        run("playertask coin give bob 4");
        run("sudo bob playertask shop");
        String slot = slotOf("bob", "DIAMOND");
        // 4 coins are short of the price 5.
        assertTrue(run("click bob " + slot).contains("[bob] " + lang("shop.noBalanceButton")));
        run("playertask coin give bob 3");
        run("join dan");
        run("playertask coin give dan 9");
        // dan opens the shop before bob buys, so dan's screen still lists the once item.
        run("sudo dan playertask shop");
        run("sudo bob playertask shop");
        assertTrue(run("click bob " + slot).contains("[bob] " + lang("shop.buySucceed")));
        assertTrue(run("bag bob").contains("  0: DIAMOND x2"));
        // 4 + 3 coins minus the price 5 leaves 2.
        assertEquals(2, query("SELECT amount FROM task_coin WHERE player_name = 'bob'").get(0).get("amount"));
        // A bought once item leaves the table.
        assertTrue(query("SELECT id FROM task_shop WHERE type = 'once'").isEmpty());
        // dan's screen still shows the once item, which is gone: the click does nothing
        assertEquals(Arrays.asList("dan clicked slot " + slot + " (LEFT) (cancelled)"), run("click dan " + slot));
        // what does not fit in a full bag is dropped at the buyer's feet
        run("hand admin APPLE 3");
        run("sudo admin playertask addShop infinite 1");
        // 2304 DIRT fills the bag, so the bought apples are dropped.
        run("give bob DIRT 2304");
        run("sudo bob playertask shop");
        assertTrue(run("click bob " + slotOf("bob", "APPLE")).contains("Dropped APPLE x3"));
    }

    @Test
    void coinGiveSetTakeChangeTheBalanceTheShopShows() {
        run("hand admin EMERALD 1");
        run("sudo admin playertask addShop infinite 1");
        run("join carol");
        run("playertask coin give carol 3");
        assertEquals("3", shownBalance("carol"));
        // The capitalised name still sets carol's balance.
        run("playertask coin set Carol 10");
        assertEquals("10", shownBalance("carol"));
        run("playertask coin take carol 4");
        assertEquals("6", shownBalance("carol"));
        // Taking 7 from 6 fails and the balance stays at 6.
        assertTrue(run("playertask coin take carol 7").contains(lang("failureMsg")));
        assertEquals("6", shownBalance("carol"));
    }

    private static String shownBalance(String player) {
        run("sudo " + player + " playertask shop");
        List<String> inv = run("inv " + player);
        String line = inv.stream().filter(l -> l.contains("你的积分: ")).findFirst().orElseThrow(() -> new AssertionError(inv.toString()));
        // Keeps only the digits after the balance label.
        return line.replaceAll(".*你的积分: (\\d+).*", "$1");
    }
}
