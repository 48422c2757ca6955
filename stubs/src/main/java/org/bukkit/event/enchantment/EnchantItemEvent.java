// Stand-in for the Bukkit API (org.bukkit.event.enchantment.EnchantItemEvent).
package org.bukkit.event.enchantment;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import java.util.HashMap;
import java.util.Map;

public class EnchantItemEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player enchanter;
    // handlers may change it; the stand-in puts on the item what it holds after the event
    private final Map<Enchantment, Integer> enchantsToAdd;
    private boolean cancelled;

    /**
     * View, table, item, level and the last argument are dropped here, unlike Bukkit, which keeps
     * them for its getters.
     */
    public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item, int level,
                            Map<Enchantment, Integer> enchants, int i) {
        this.enchanter = enchanter;
        this.enchantsToAdd = new HashMap<>(enchants);
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchantsToAdd;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
