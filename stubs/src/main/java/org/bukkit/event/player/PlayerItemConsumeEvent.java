// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemConsumeEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final ItemStack item;
    private boolean cancelled;

    /**
     * The hand is ignored, unlike Bukkit, which keeps it for getHand.
     */
    public PlayerItemConsumeEvent(Player player, ItemStack item, EquipmentSlot hand) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    // a copy: changing it changes nothing
    public ItemStack getItem() {
        return item.clone();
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
