// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): maps with "==" back to objects.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new ConcurrentHashMap<>();

    static {
        try {
            // makes ItemStack register the stand-in item meta under its alias "ItemMeta"
            Class.forName("org.bukkit.inventory.ItemStack", true, ConfigurationSerialization.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final Class<? extends ConfigurationSerializable> clazz;

    protected ConfigurationSerialization(Class<? extends ConfigurationSerializable> clazz) {
        this.clazz = clazz;
    }

    protected Method getMethod(String name, boolean isStatic) {
        try {
            Method method = clazz.getDeclaredMethod(name, Map.class);
            if (!ConfigurationSerializable.class.isAssignableFrom(method.getReturnType())) {
                return null;
            }
            if (Modifier.isStatic(method.getModifiers()) != isStatic) {
                return null;
            }
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException ex) {
            return null;
        }
    }

    protected Constructor<? extends ConfigurationSerializable> getConstructor() {
        try {
            Constructor<? extends ConfigurationSerializable> ctor = clazz.getDeclaredConstructor(Map.class);
            ctor.setAccessible(true);
            return ctor;
        } catch (NoSuchMethodException | SecurityException ex) {
            return null;
        }
    }

    public ConfigurationSerializable deserialize(Map<String, ?> args) {
        try {
            Method method = getMethod("deserialize", true);
            if (method == null) {
                method = getMethod("valueOf", true);
            }
            if (method != null) {
                return (ConfigurationSerializable) method.invoke(null, args);
            }
            Constructor<? extends ConfigurationSerializable> ctor = getConstructor();
            if (ctor != null) {
                return ctor.newInstance(args);
            }
        } catch (Throwable ex) {
            throw new IllegalArgumentException("Could not call deserialize of " + clazz, ex);
        }
        return null;
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        if (!args.containsKey(SERIALIZED_TYPE_KEY)) {
            throw new IllegalArgumentException("Args doesn't contain type key ('" + SERIALIZED_TYPE_KEY + "')");
        }
        String alias = String.valueOf(args.get(SERIALIZED_TYPE_KEY));
        Class<? extends ConfigurationSerializable> clazz = getClassByAlias(alias);
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        }
        return new ConfigurationSerialization(clazz).deserialize(args);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        SerializableAs delegate = clazz.getAnnotation(SerializableAs.class);
        if (delegate != null) {
            registerClass(clazz, delegate.value());
        }
        registerClass(clazz, clazz.getName());
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        aliases.put(alias, clazz);
    }

    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(alias);
        if (clazz != null) {
            return clazz;
        }
        try {
            Class<?> found = Class.forName(alias);
            if (ConfigurationSerializable.class.isAssignableFrom(found)) {
                return found.asSubclass(ConfigurationSerializable.class);
            }
        } catch (ClassNotFoundException ex) {
            // not a class name
        }
        return null;
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
        if (alias != null) {
            return alias.value();
        }
        return clazz.getName();
    }
}
