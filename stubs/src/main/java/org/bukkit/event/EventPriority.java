// Stand-in for the Bukkit API (org.bukkit.event.EventPriority): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
