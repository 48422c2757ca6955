// Stand-in services manager: one provider per service class, the last registered.
package standin;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Priority is kept but never chooses between providers, unlike Bukkit, which keeps every provider
 * and loads the highest-priority one.
 */
final class StandInServicesManager implements ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    @Override
    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(registration -> registration.getPlugin() == plugin);
    }
}
