// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): data folder, config, resources, commands.
package org.bukkit.plugin.java;

import com.google.common.io.ByteStreams;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    // the plug-in's jar or class folder; null for the stand-in hook plug-ins, which live on the server's class path
    private File file;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    // JavaPluginLoader calls this right after making the plug-in
    final void init(Server server, PluginDescriptionFile description, File file, File dataFolder) {
        this.server = server;
        this.description = description;
        this.file = file;
        this.dataFolder = dataFolder;
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name, this));
        }
        // the plug-in's lines go to the server's console, led by its name
        logger = Logger.getAnonymousLogger();
        logger.setParent(server.getLogger());
        logger.setFilter(record -> {
            record.setMessage("[" + description.getName() + "] " + record.getMessage());
            return true;
        });
    }

    // on turns the plug-in on (onEnable), off turns it off (onDisable); nothing when it is so already
    final void setEnabled(boolean on) {
        if (on == enabled) {
            return;
        }
        enabled = on;
        if (on) {
            onEnable();
        } else {
            onDisable();
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public final Server getServer() {
        return server;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    // a command of this plug-in's plugin.yml, by name in any case; null if it has none of that name
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    // a file of the plug-in's jar or class folder, read into memory; null if it has none of that name
    public InputStream getResource(String filename) {
        return file == null ? null : read(file, filename);
    }

    static InputStream read(File jarOrFolder, String filename) {
        try {
            if (jarOrFolder.isDirectory()) {
                File resource = new File(jarOrFolder, filename);
                return resource.isFile() ? new ByteArrayInputStream(Files.readAllBytes(resource.toPath())) : null;
            }
            try (JarFile jar = new JarFile(jarOrFolder)) {
                ZipEntry entry = jar.getEntry(filename);
                return entry == null ? null : new ByteArrayInputStream(ByteStreams.toByteArray(jar.getInputStream(entry)));
            }
        } catch (IOException ex) {
            return null;
        }
    }

    // copies a file of the jar into the data folder, keeping a file already there unless replace
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException(getName() + " has no file " + resourcePath + " to save");
        }
        File target = new File(dataFolder, resourcePath);
        if (target.exists() && !replace) {
            return;
        }
        try {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new IllegalStateException("could not write " + target, ex);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    // config.yml of the data folder; what it lacks is read from the jar's config.yml
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream jarConfig = getResource("config.yml");
        if (jarConfig == null) {
            return;
        }
        YamlConfiguration defaults = new YamlConfiguration();
        try {
            defaults.loadFromString(new String(ByteStreams.toByteArray(jarConfig), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException ex) {
            throw new IllegalStateException("the config.yml in " + file + " is no YAML", ex);
        }
        for (Map.Entry<String, Object> entry : defaults.getValues(false).entrySet()) {
            config.addDefault(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
