// Stand-in server console words: a person plays the players' part; each word prints what happened.
package standin;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;
import me.clip.placeholderapi.PlaceholderAPI;
import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ConsoleWords {
    private final StandInServer server;

    ConsoleWords(StandInServer server) {
        this.server = server;
    }

    void execute(String line) {
        if (!server.isRunning()) {
            return;
        }
        String[] a = line.trim().split("\\s+");
        String word = a[0].toLowerCase(Locale.ROOT);
        try {
            switch (word) {
                case "join":
                    join(a);
                    return;
                case "quit":
                    withPlayer(a, 2, p -> p.quit());
                    return;
                case "perm":
                    perm(a);
                    return;
                case "sudo":
                    withPlayer(a, 3, p -> sudo(p, rest(line, 2)));
                    return;
                case "inv":
                    withPlayer(a, 2, this::inv);
                    return;
                case "click":
                    withPlayer(a, 3, p -> click(p, a));
                    return;
                case "hand":
                    withPlayer(a, 3, p -> hand(p, a));
                    return;
                case "give":
                    withPlayer(a, 3, p -> give(p, a));
                    return;
                case "bag":
                    withPlayer(a, 2, this::bag);
                    return;
                case "break":
                    withPlayer(a, 3, p -> breakBlock(p, a));
                    return;
                case "kill":
                    withPlayer(a, 3, p -> kill(p, a));
                    return;
                case "fish":
                    withPlayer(a, 3, p -> fish(p, a));
                    return;
                case "craft":
                    withPlayer(a, 3, p -> craft(p, a));
                    return;
                case "eat":
                    withPlayer(a, 3, p -> eat(p, a));
                    return;
                case "interact":
                    withPlayer(a, 2, p -> interact(p, a));
                    return;
                case "enchant":
                    withPlayer(a, 4, p -> enchant(p, a));
                    return;
                case "shear":
                    withPlayer(a, 3, p -> shear(p, a));
                    return;
                case "npc":
                    withPlayer(a, 3, p -> npc(p, a));
                    return;
                case "mythic":
                    withPlayer(a, 3, p -> mythic(p, a));
                    return;
                case "papi":
                    withPlayer(a, 3, p -> server.print(PlaceholderAPI.setPlaceholders(p, rest(line, 2))));
                    return;
                case "money":
                    money(a);
                    return;
                case "points":
                    points(a);
                    return;
                case "tab":
                    tab(a, line);
                    return;
                case "wait":
                    if (a.length < 2) {
                        usage("wait <ticks>");
                        return;
                    }
                    server.scheduler().advance(Long.parseLong(a[1]));
                    server.print("Waited " + a[1] + " ticks (now tick " + server.getCurrentTick() + ")");
                    return;
                case "stop":
                    server.shutdown();
                    return;
                case "help":
                    server.print("Words: join quit perm sudo inv click hand give bag break kill fish craft eat interact enchant "
                            + "shear npc mythic papi money points tab wait stop; any other line is a console command.");
                    return;
                default:
                    String command = line.trim().startsWith("/") ? line.trim().substring(1) : line.trim();
                    if (!server.dispatchCommand(server.getConsoleSender(), command)) {
                        server.print(unknown(command));
                    }
            }
        } catch (NumberFormatException ex) {
            server.print("Not a number: " + ex.getMessage());
        } catch (RuntimeException ex) {
            server.getLogger().log(java.util.logging.Level.SEVERE, "Error while running '" + line + "'", ex);
        }
    }

    private interface PlayerWord {
        void run(StandInPlayer player);
    }

    private void withPlayer(String[] a, int min, PlayerWord word) {
        if (a.length < min) {
            usage(a[0] + " <player> ...");
            return;
        }
        StandInPlayer player = (StandInPlayer) server.getPlayerExact(a[1]);
        if (player == null) {
            server.print("Player " + a[1] + " is not online");
            return;
        }
        word.run(player);
    }

    private static String unknown(String commandLine) {
        return "No such command: /" + commandLine.split(" ")[0];
    }

    private void usage(String text) {
        server.print("Usage: " + text);
    }

    // the text after the first n words, spaces kept
    private static String rest(String line, int n) {
        int i = 0;
        String s = line.replaceAll("^\\s+", "");
        for (int t = 0; t < n; t++) {
            while (i < s.length() && s.charAt(i) == ' ') {
                i++;
            }
            while (i < s.length() && s.charAt(i) != ' ') {
                i++;
            }
        }
        return i < s.length() ? s.substring(i + 1) : "";
    }

    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof org.bukkit.event.Cancellable && ((org.bukkit.event.Cancellable) event).isCancelled();
    }

    private static String cancelled(boolean cancelled) {
        return cancelled ? " (cancelled)" : "";
    }

    private Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            server.print("Unknown material " + name);
        }
        return material;
    }

    private static int amount(String[] a, int index) {
        return a.length > index ? Integer.parseInt(a[index]) : 1;
    }

    static String describe(ItemStack item) {
        StringBuilder b = new StringBuilder(item.getType().name()).append(" x").append(item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                b.append(" \"").append(meta.getDisplayName()).append('"');
            }
            if (meta.hasLore()) {
                b.append(" lore=").append(meta.getLore());
            }
            if (meta.hasEnchants()) {
                List<String> enchants = new ArrayList<>();
                for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) {
                    enchants.add(e.getKey().getName() + ":" + e.getValue());
                }
                b.append(" enchants=").append(enchants);
            }
            if (meta.hasCustomModelData()) {
                b.append(" model=").append(meta.getCustomModelData());
            }
        }
        return b.toString();
    }

    private void join(String[] a) {
        if (a.length < 2) {
            usage("join <player> [op]");
            return;
        }
        if (server.getPlayerExact(a[1]) != null) {
            server.print(a[1] + " is already online");
            return;
        }
        StandInPlayer player = server.join(a[1], a.length > 2 && "op".equalsIgnoreCase(a[2]));
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + player.getName() + " joined the game");
        call(event);
        server.print(event.getJoinMessage() != null ? event.getJoinMessage() : player.getName() + " joined");
    }

    private void perm(String[] a) {
        if (a.length < 3) {
            usage("perm <player> <node> [true|false]");
            return;
        }
        boolean value = a.length < 4 || Boolean.parseBoolean(a[3]);
        server.permissions.computeIfAbsent(a[1].toLowerCase(Locale.ENGLISH), k -> new ConcurrentHashMap<>())
                .put(a[2].toLowerCase(Locale.ENGLISH), value);
        server.print(a[1] + ": " + a[2] + " = " + value);
    }

    private void sudo(StandInPlayer player, String commandLine) {
        String command = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        server.print(player.getName() + " types /" + command);
        if (!player.performCommand(command)) {
            player.sendMessage(unknown(command));
        }
    }

    private void inv(StandInPlayer player) {
        if (!player.hasOpenInventory()) {
            server.print(player.getName() + " has no inventory open");
            return;
        }
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        server.print("Inventory \"" + view.getTitle() + "\" (" + top.getSize() + " slots)");
        for (int i = 0; i < top.getSize(); i++) {
            if (top.getItem(i) != null) {
                server.print("  " + i + ": " + describe(top.getItem(i)));
            }
        }
    }

    private void click(StandInPlayer player, String[] a) {
        if (!player.hasOpenInventory()) {
            server.print(player.getName() + " has no inventory open");
            return;
        }
        int raw = Integer.parseInt(a[2]);
        String kind = a.length > 3 ? a[3].toLowerCase(Locale.ROOT) : "left";
        ClickType click = "right".equals(kind) ? ClickType.RIGHT : "middle".equals(kind) ? ClickType.MIDDLE
                : "shift".equals(kind) ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        // raw slots: the top inventory first, then the 36 of the player's bag; others are outside the window
        boolean inside = raw >= 0 && raw < top.getSize() + 36;
        ItemStack current = raw >= 0 && raw < top.getSize() ? top.getItem(raw) : null;
        InventoryAction action = current == null ? InventoryAction.NOTHING : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF
                : click == ClickType.MIDDLE ? InventoryAction.CLONE_STACK : click == ClickType.SHIFT_LEFT
                ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
        InventoryClickEvent event = new InventoryClickEvent(view, inside ? InventoryType.SlotType.CONTAINER : InventoryType.SlotType.OUTSIDE,
                inside ? raw : -999, click, action);
        boolean cancelled = call(event);
        String what = player.getName() + " clicked slot " + raw + " (" + click + ")";
        // an uncancelled click takes a top item into the bag (a middle click copies, which only creative players can)
        if (!cancelled && current != null && click != ClickType.MIDDLE && player.getOpenInventory() == view && top.getItem(raw) != null) {
            ItemStack taken = top.getItem(raw);
            top.setItem(raw, null);
            Map<Integer, ItemStack> left = player.getInventory().addItem(taken);
            if (!left.isEmpty()) {
                top.setItem(raw, left.get(0));
            }
            server.print(what + ": took " + describe(taken) + " into the bag");
            return;
        }
        server.print(what + cancelled(cancelled));
    }

    private void hand(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        player.getInventory().setItemInMainHand(new ItemStack(material, amount(a, 3)));
        server.print(player.getName() + " holds " + describe(player.getInventory().getItemInMainHand()));
    }

    private void give(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        ItemStack stack = new ItemStack(material, amount(a, 3));
        Map<Integer, ItemStack> left = player.getInventory().addItem(stack);
        server.print("Gave " + describe(stack) + " to " + player.getName() + (left.isEmpty() ? "" : " (" + left.get(0).getAmount() + " did not fit)"));
    }

    private void bag(StandInPlayer player) {
        PlayerInventory inventory = player.getInventory();
        server.print("Bag of " + player.getName() + " (held slot " + inventory.getHeldItemSlot() + ")");
        boolean empty = true;
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                server.print("  " + i + ": " + describe(inventory.getItem(i)));
                empty = false;
            }
        }
        if (empty) {
            server.print("  (empty)");
        }
    }

    private void breakBlock(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        if (a.length > 3 && "silk".equalsIgnoreCase(a[3])) {
            ItemStack held = player.getInventory().getItemInMainHand();
            if (held.getType() == Material.AIR) {
                held = new ItemStack(Material.DIAMOND_PICKAXE);
            }
            held.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
            player.getInventory().setItemInMainHand(held);
        }
        boolean cancelled = call(new BlockBreakEvent(new StandInEntities.SimpleBlock(material), player));
        ItemStack held = player.getInventory().getItemInMainHand();
        server.print(player.getName() + " broke " + material + (held.getType() == Material.AIR ? "" : " with " + describe(held)) + cancelled(cancelled));
    }

    private EntityType entityType(String name) {
        try {
            return EntityType.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            EntityType type = EntityType.fromName(name);
            if (type == null) {
                server.print("Unknown entity " + name);
            }
            return type;
        }
    }

    private void kill(StandInPlayer player, String[] a) {
        EntityType type = entityType(a[2]);
        if (type == null) {
            return;
        }
        call(new EntityDeathEvent(StandInEntities.living(type, player), new ArrayList<ItemStack>(), 0));
        server.print(player.getName() + " killed " + type);
    }

    private void fish(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        ItemStack stack = new ItemStack(material, amount(a, 3));
        boolean cancelled = call(new PlayerFishEvent(player, new StandInEntities.ItemEntity(stack), PlayerFishEvent.State.CAUGHT_FISH));
        if (!cancelled) {
            player.getInventory().addItem(stack);
        }
        server.print(player.getName() + " caught " + describe(stack) + cancelled(cancelled));
    }

    private void craft(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        ItemStack result = new ItemStack(material, amount(a, 3));
        StandInCraftingInventory table = new StandInCraftingInventory(player, InventoryType.WORKBENCH);
        table.setResult(result);
        StandInView view = new StandInView(player, table, InventoryType.WORKBENCH.getDefaultTitle());
        boolean cancelled = call(new CraftItemEvent(view, InventoryType.SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL));
        if (!cancelled) {
            player.getInventory().addItem(result);
        }
        server.print(player.getName() + " crafted " + describe(result) + cancelled(cancelled));
    }

    private void eat(StandInPlayer player, String[] a) {
        Material material = material(a[2]);
        if (material == null) {
            return;
        }
        boolean cancelled = call(new PlayerItemConsumeEvent(player, new ItemStack(material), EquipmentSlot.HAND));
        server.print(player.getName() + " ate " + material + cancelled(cancelled));
    }

    // a click on a block in reach (a click into the air comes cancelled on a real server)
    private void interact(StandInPlayer player, String[] a) {
        boolean left = a.length > 2 && "left".equalsIgnoreCase(a[2]);
        ItemStack held = player.getInventory().getItemInMainHand();
        ItemStack item = held.getType() == Material.AIR ? null : held;
        PlayerInteractEvent event = new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, item,
                new StandInEntities.SimpleBlock(Material.GRASS_BLOCK), EquipmentSlot.HAND);
        boolean cancelled = call(event);
        server.print(player.getName() + (left ? " left" : " right") + "-clicked with " + (item == null ? "nothing" : describe(item)) + cancelled(cancelled));
    }

    private void enchant(StandInPlayer player, String[] a) {
        Enchantment enchantment = Enchantment.getByName(a[2].toUpperCase(Locale.ROOT));
        if (enchantment == null) {
            server.print("Unknown enchantment " + a[2]);
            return;
        }
        int level = Integer.parseInt(a[3]);
        ItemStack held = player.getInventory().getItemInMainHand();
        if (held.getType() == Material.AIR) {
            server.print(player.getName() + " holds nothing to enchant");
            return;
        }
        StandInInventory table = new StandInInventory(null, 2, InventoryType.ENCHANTING.getDefaultTitle(), InventoryType.ENCHANTING);
        table.setItem(0, held);
        StandInView view = new StandInView(player, table, InventoryType.ENCHANTING.getDefaultTitle());
        EnchantItemEvent event = new EnchantItemEvent(player, view, new StandInEntities.SimpleBlock(Material.ENCHANTING_TABLE), held, level,
                Collections.singletonMap(enchantment, level), 0);
        boolean cancelled = call(event);
        if (!cancelled) {
            for (Map.Entry<Enchantment, Integer> e : event.getEnchantsToAdd().entrySet()) {
                held.addUnsafeEnchantment(e.getKey(), e.getValue());
            }
            player.getInventory().setItemInMainHand(held);
        }
        server.print(player.getName() + " enchanted " + describe(held) + cancelled(cancelled));
    }

    private void shear(StandInPlayer player, String[] a) {
        Entity entity;
        if ("sheep".equalsIgnoreCase(a[2]) && a.length > 3) {
            entity = new StandInEntities.SheepEntity(DyeColor.valueOf(a[3].toUpperCase(Locale.ROOT)));
        } else if ("mushroom_cow".equalsIgnoreCase(a[2]) || "mooshroom".equalsIgnoreCase(a[2])) {
            entity = new StandInEntities.MooshroomEntity();
        } else {
            usage("shear <player> sheep <COLOR>|mushroom_cow");
            return;
        }
        ItemStack held = player.getInventory().getItemInMainHand();
        ItemStack shears = held.getType() == Material.SHEARS ? held : new ItemStack(Material.SHEARS);
        boolean cancelled = call(new PlayerShearEntityEvent(player, entity, shears, EquipmentSlot.HAND));
        server.print(player.getName() + " sheared " + entity.getType() + (a.length > 3 && entity instanceof StandInEntities.SheepEntity
                ? " (" + ((StandInEntities.SheepEntity) entity).getColor() + ")" : "") + cancelled(cancelled));
    }

    private void npc(StandInPlayer player, String[] a) {
        Citizens citizens = (Citizens) server.getPluginManager().getPlugin("Citizens");
        if (citizens == null || !citizens.isEnabled()) {
            server.print("Citizens is not loaded");
            return;
        }
        int id = Integer.parseInt(a[2]);
        boolean cancelled = call(new NPCLeftClickEvent(citizens.getNPC(id), player));
        server.print(player.getName() + " left-clicked NPC " + id + cancelled(cancelled));
    }

    private void mythic(StandInPlayer player, String[] a) {
        MythicMobs mythicMobs = (MythicMobs) server.getPluginManager().getPlugin("MythicMobs");
        if (mythicMobs == null || !mythicMobs.isEnabled()) {
            server.print("MythicMobs is not loaded");
            return;
        }
        MythicMob mob = mythicMobs.getMobManager().getMythicMob(a[2]);
        if (mob == null) {
            server.print("Unknown MythicMob " + a[2]);
            return;
        }
        call(new MythicMobDeathEvent(mob, StandInEntities.living(EntityType.ZOMBIE, player), player, new ArrayList<ItemStack>()));
        server.print(player.getName() + " killed MythicMob " + mob.getInternalName());
    }

    private void money(String[] a) {
        if (a.length < 2) {
            usage("money <player> [amount]");
            return;
        }
        Economy economy = server.getServicesManager().load(Economy.class);
        if (economy == null) {
            server.print("No economy: Vault is not loaded");
            return;
        }
        OfflinePlayer player = server.getOfflinePlayer(a[1]);
        if (a.length > 2) {
            double target = Double.parseDouble(a[2]);
            double balance = economy.getBalance(player);
            if (target > balance) {
                economy.depositPlayer(player, target - balance);
            } else if (target < balance) {
                economy.withdrawPlayer(player, balance - target);
            }
        }
        server.print(a[1] + " money: " + economy.getBalance(player));
    }

    private void points(String[] a) {
        if (a.length < 2) {
            usage("points <player> [amount]");
            return;
        }
        PlayerPoints points = (PlayerPoints) server.getPluginManager().getPlugin("PlayerPoints");
        if (points == null || !points.isEnabled()) {
            server.print("PlayerPoints is not loaded");
            return;
        }
        OfflinePlayer player = server.getOfflinePlayer(a[1]);
        if (a.length > 2) {
            points.getAPI().set(player.getUniqueId(), Integer.parseInt(a[2]));
        }
        server.print(a[1] + " points: " + points.getAPI().look(player.getUniqueId()));
    }

    private void tab(String[] a, String line) {
        if (a.length < 3) {
            usage("tab <player|console> <partial command line>");
            return;
        }
        CommandSender sender;
        if ("console".equalsIgnoreCase(a[1])) {
            sender = server.getConsoleSender();
        } else {
            sender = server.getPlayerExact(a[1]);
            if (sender == null) {
                server.print("Player " + a[1] + " is not online");
                return;
            }
        }
        String partial = rest(line, 2);
        if (partial.startsWith("/")) {
            partial = partial.substring(1);
        }
        List<String> completions;
        try {
            completions = server.tabComplete(sender, partial);
        } catch (RuntimeException ex) {
            server.getLogger().log(java.util.logging.Level.SEVERE, "completing \"" + partial + "\" for " + sender.getName() + " failed", ex);
            return;
        }
        if (completions == null || completions.isEmpty()) {
            server.print("(no completions)");
            return;
        }
        for (String completion : completions) {
            server.print(completion);
        }
    }
}
