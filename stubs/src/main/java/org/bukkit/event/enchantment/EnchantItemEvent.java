// Stand-in for the Bukkit API (org.bukkit.event.enchantment.EnchantItemEvent).
package org.bukkit.event.enchantment;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import java.util.HashMap;
import java.util.Map;

public class EnchantItemEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancel;

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    private final Map<Enchantment, Integer> enchants;
    private final Player enchanter;

    public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item, int level,
                            Map<Enchantment, Integer> enchants, int i) {
        super(view);
        this.enchanter = enchanter;
        this.enchants = new HashMap<>(enchants);
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
    }
}
