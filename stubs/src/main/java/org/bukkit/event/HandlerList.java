// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the handlers of one event class, by priority.
package org.bukkit.event;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerList {
    // every list made, so that a plug-in's handlers can be taken out of all of them
    private static final List<HandlerList> LISTS = new CopyOnWriteArrayList<>();

    // lower priorities first, same priority in the order registered
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        LISTS.add(this);
    }

    public synchronized void register(RegisteredListener listener) {
        int at = listeners.size();
        while (at > 0 && listeners.get(at - 1).getPriority().compareTo(listener.getPriority()) > 0) {
            at--;
        }
        listeners.add(at, listener);
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll() {
        for (HandlerList list : LISTS) {
            synchronized (list) {
                list.listeners.clear();
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : LISTS) {
            synchronized (list) {
                list.listeners.removeIf(listener -> listener.getPlugin() == plugin);
            }
        }
    }
}
