// Stand-in plug-in manager: keeps the plug-ins, enables/disables them and hands events to their @EventHandler methods.
package standin;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<>();

    StandInPluginManager(StandInServer server, JavaPluginLoader loader) {
        this.server = server;
        this.loader = loader;
    }

    synchronized void add(Plugin plugin) {
        plugins.add(plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    // on the main thread only, as a server runs its events
    @Override
    public void callEvent(Event event) {
        String name = event.getClass().getSimpleName();
        // Throws for any event fired off the main thread, even an asynchronous one; Bukkit
        // requires asynchronous events off the main thread and throws there only for synchronous
        // ones.
        if (!server.isPrimaryThread()) {
            throw new IllegalStateException(name + " fired off the server thread");
        }
        for (RegisteredListener handler : event.getHandlers().getRegisteredListeners()) {
            if (!handler.getPlugin().isEnabled()) {
                continue;
            }
            try {
                handler.callEvent(event);
            } catch (InvocationTargetException ex) {
                server.getLogger().log(Level.SEVERE, handler.getPlugin().getName() + " failed on " + name, ex.getCause());
            } catch (IllegalAccessException ex) {
                server.getLogger().log(Level.SEVERE, handler.getPlugin().getName() + " failed on " + name, ex);
            }
        }
    }

    // each method of the listener marked @EventHandler that takes one event goes into that event's handler list
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are searched, so inherited public
        // handlers are missed, and a plug-in that is not enabled is accepted; Bukkit registers
        // inherited public handlers and throws IllegalPluginAccessException for a disabled
        // plug-in.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler marked = method.getAnnotation(EventHandler.class);
            if (marked == null) {
                continue;
            }
            Class<?>[] takes = method.getParameterTypes();
            HandlerList handlers = takes.length == 1 ? handlerListOf(takes[0]) : null;
            if (handlers == null) {
                // For an event class with no handler list Bukkit throws
                // IllegalPluginAccessException; this stub only logs and skips the method.
                server.getLogger().severe(plugin.getName() + ": " + method + " is no event handler the server can call");
                continue;
            }
            handlers.register(new RegisteredListener(listener, method, marked.priority(), plugin));
        }
    }

    // the static getHandlerList() of the event class or the nearest superclass that has one
    private static HandlerList handlerListOf(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException ex) {
                // look in the superclass
            } catch (ReflectiveOperationException ex) {
                return null;
            }
        }
        return null;
    }

    void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        server.registerCommands(plugin);
        server.getLogger().info("Enabling plug-in " + plugin.getName() + " " + plugin.getDescription().getVersion());
        try {
            loader.enablePlugin(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, plugin.getName() + " failed to start", ex);
            disablePlugin(plugin);
        }
    }

    void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        server.getLogger().info("Disabling plug-in " + plugin.getName());
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, plugin.getName() + " failed to stop", ex);
        }
        server.scheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
