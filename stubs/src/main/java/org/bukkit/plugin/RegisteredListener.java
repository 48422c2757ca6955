// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener): one @EventHandler method of one plug-in.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final EventPriority priority;
    private final Plugin plugin;

    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin) {
        this.listener = listener;
        this.method = method;
        this.priority = priority;
        this.plugin = plugin;
        method.setAccessible(true);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    // runs the method if the event is of the type it takes (a handler list may hold methods for a subclass)
    public void callEvent(Event event) throws InvocationTargetException, IllegalAccessException {
        if (method.getParameterTypes()[0].isInstance(event)) {
            method.invoke(listener, event);
        }
    }
}
