// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerKickEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerKickEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;

    /**
     * Reason and leave message are ignored, unlike Bukkit, which keeps both.
     */
    public PlayerKickEvent(Player player, String kickReason, String leaveMessage) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
