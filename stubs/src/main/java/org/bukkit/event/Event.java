// Stand-in for the Bukkit API (org.bukkit.event.Event).
package org.bukkit.event;

public abstract class Event {
    // each event class keeps the handlers of its listeners in a static HandlerList
    public abstract HandlerList getHandlers();
}
