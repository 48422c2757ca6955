// Stand-in plug-in manager: keeps the plug-ins, enables/disables them and hands events to their @EventHandler methods.
package standin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
            if (plugin.getName().equals(name.replace(' ', '_'))) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void callEvent(Event event) {
        if (event.isAsynchronous()) {
            if (server.isPrimaryThread()) {
                throw new IllegalStateException(event.getEventName() + " cannot be triggered asynchronously from primary server thread.");
            }
        } else if (!server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
        }
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), ex.getCause() != null ? ex.getCause() : ex);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Map.Entry<Class<? extends Event>, Set<RegisteredListener>> entry : loader.createRegisteredListeners(listener, plugin).entrySet()) {
            HandlerList handlers = handlerListOf(entry.getKey());
            if (handlers == null) {
                server.getLogger().severe("Unable to find handler list for event " + entry.getKey().getName()
                        + ". Static getHandlerList method required! (" + plugin.getName() + ")");
                continue;
            }
            handlers.registerAll(entry.getValue());
        }
    }

    private static HandlerList handlerListOf(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c) && c != Event.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException ex) {
                // try the superclass
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            server.registerCommands(plugin);
            loader.enablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            loader.disablePlugin(plugin);
            server.scheduler().cancelTasks(plugin);
            server.getServicesManager().unregisterAll(plugin);
            HandlerList.unregisterAll(plugin);
        }
    }
}
