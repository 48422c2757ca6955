// Stand-in services manager: providers by service class, highest priority first.
package standin;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StandInServicesManager implements ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<>();

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        List<RegisteredServiceProvider<?>> list = providers.get(service);
        if (list == null) {
            list = new ArrayList<>();
            providers.put(service, list);
        }
        list.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
        Collections.sort(list);
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> list = providers.get(service);
        return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
    }

    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        for (List<RegisteredServiceProvider<?>> list : providers.values()) {
            list.removeIf(r -> r.getPlugin() == plugin);
        }
    }
}
