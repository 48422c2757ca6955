// Stand-in server (not a Minecraft server): loads plug-ins, runs a tick scheduler and reads console words and commands.
package standin;

import io.lumine.xikage.mythicmobs.MythicMobs;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.citizensnpcs.Citizens;
import net.milkbowl.vault.Vault;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public final class StandInServer implements Server {
    private final File folder;
    private final Set<String> without = new HashSet<>();
    private String mythicMobsVersion = "4.12.0";
    private final Logger logger;
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this, loader);
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final ConsoleSender console = new ConsoleSender(this);
    private final ItemFactory itemFactory = new StandInItemFactory();
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<String, StandInPlayer>());
    final Map<String, Map<String, Boolean>> permissions = new ConcurrentHashMap<>();
    private final Map<UUID, String> knownNames = new ConcurrentHashMap<>();
    private final ConsoleWords words = new ConsoleWords(this);

    private final LinkedBlockingQueue<FutureTask<?>> mainQueue = new LinkedBlockingQueue<>();
    private final Thread mainThread;
    private final AtomicBoolean running = new AtomicBoolean(true);
    private final List<String> history = Collections.synchronizedList(new ArrayList<String>());
    private volatile List<String> capture;
    private volatile boolean echo;
    private final AtomicBoolean tickPending = new AtomicBoolean();

    private StandInServer(File folder, String... flags) {
        this.folder = folder.getAbsoluteFile();
        for (int i = 0; i < flags.length; i++) {
            if ("--without".equals(flags[i]) && i + 1 < flags.length) {
                for (String name : flags[++i].split(",")) {
                    without.add(name.trim().toLowerCase(Locale.ROOT));
                }
            } else if ("--mythicmobs-version".equals(flags[i]) && i + 1 < flags.length) {
                mythicMobsVersion = flags[++i];
            } else {
                throw new IllegalArgumentException("Unknown flag " + flags[i]);
            }
        }
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new Handler() {
            private final Formatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord record) {
                String prefix = record.getLevel().intValue() >= Level.SEVERE.intValue() ? "[ERROR] "
                        : record.getLevel().intValue() >= Level.WARNING.intValue() ? "[WARN] " : "";
                print(prefix + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    for (String line : trace.toString().split("\r?\n")) {
                        print(line);
                    }
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        mainThread = new Thread(this::mainLoop, "Server thread");
        mainThread.setDaemon(true);
    }

    // ---- in-process API ----

    public static StandInServer start(File folder, List<File> extraPlugins, String... flags) {
        StandInServer server = new StandInServer(folder, flags);
        server.mainThread.start();
        server.onMain(() -> {
            server.boot(extraPlugins);
            server.scheduler.quiesce();
            return null;
        });
        return server;
    }

    public synchronized List<String> run(String line) {
        List<String> lines = new ArrayList<>();
        capture = lines;
        try {
            onMain(() -> {
                words.execute(line);
                scheduler.quiesce();
                return null;
            });
        } finally {
            capture = null;
        }
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public void stop() {
        if (!running.get()) {
            return;
        }
        onMain(() -> {
            shutdown();
            return null;
        });
    }

    // every line printed since start
    public List<String> log() {
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }

    public File getFolder() {
        return folder;
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    // ---- console main ----

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("Usage: StandInServer <folder> [--without A,B] [--mythicmobs-version X]");
            return;
        }
        StandInServer server = new StandInServer(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
        server.echo = true;
        server.mainThread.start();
        server.onMain(() -> {
            server.boot(Collections.<File>emptyList());
            server.scheduler.quiesce();
            return null;
        });
        Thread ticker = new Thread(() -> {
            while (server.running.get()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                if (server.tickPending.compareAndSet(false, true)) {
                    server.mainQueue.add(new FutureTask<Object>(() -> {
                        server.tickPending.set(false);
                        server.scheduler.tick();
                        return null;
                    }));
                }
            }
        }, "Ticker");
        ticker.setDaemon(true);
        ticker.start();
        server.print("Done! Type a word or a command, 'stop' to end.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.running.get() && (line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                server.run(line);
            }
        }
        server.stop();
    }

    // ---- main thread ----

    private void mainLoop() {
        while (running.get() || !mainQueue.isEmpty()) {
            try {
                FutureTask<?> task = mainQueue.take();
                task.run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    <T> T onMain(Callable<T> job) {
        if (Thread.currentThread() == mainThread || !running.get()) {
            try {
                return job.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        FutureTask<T> task = new FutureTask<>(job);
        mainQueue.add(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private void boot(List<File> extraPlugins) throws IOException {
        Bukkit.setServer(this);
        File pluginsDir = new File(folder, "plugins");
        pluginsDir.mkdirs();
        File bStats = new File(pluginsDir, "bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            // no network here: bStats stays off
            Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
        }
        List<Plugin> plugins = new ArrayList<>();
        addHook(plugins, "Vault", "1.7.3", Vault.class);
        addHook(plugins, "PlaceholderAPI", "2.11.6", PlaceholderAPIPlugin.class);
        addHook(plugins, "PlayerPoints", "3.2.7", PlayerPoints.class);
        addHook(plugins, "MythicMobs", mythicMobsVersion, MythicMobs.class);
        addHook(plugins, "Citizens", "2.0.33", Citizens.class);
        List<File> files = new ArrayList<>();
        File[] jars = pluginsDir.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            files.addAll(Arrays.asList(jars));
        }
        files.addAll(extraPlugins);
        List<Plugin> loaded = new ArrayList<>();
        for (File file : files) {
            try {
                Plugin plugin = loader.loadPlugin(file);
                if (pluginManager.getPlugin(plugin.getName()) != null) {
                    logger.severe("Ambiguous plugin name '" + plugin.getName() + "' in " + file);
                    continue;
                }
                pluginManager.add(plugin);
                loaded.add(plugin);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Could not load '" + file + "' in folder '" + pluginsDir + "'", ex);
            }
        }
        for (Plugin plugin : loaded) {
            plugin.onLoad();
        }
        for (Plugin plugin : plugins) {
            pluginManager.enablePlugin(plugin);
        }
        for (Plugin plugin : order(loaded)) {
            for (String dep : plugin.getDescription().getDepend()) {
                if (pluginManager.getPlugin(dep) == null) {
                    logger.severe("Could not load '" + plugin.getName() + "': Unknown dependency " + dep);
                    plugin = null;
                    break;
                }
            }
            if (plugin != null) {
                pluginManager.enablePlugin(plugin);
            }
        }
    }

    private void addHook(List<Plugin> plugins, String name, String version, Class<? extends JavaPlugin> main) {
        if (without.contains(name.toLowerCase(Locale.ROOT))) {
            return;
        }
        Plugin plugin = loader.loadPlugin(main, new PluginDescriptionFile(name, version, main.getName()), new File(folder, "plugins/" + name));
        pluginManager.add(plugin);
        plugins.add(plugin);
    }

    // plug-ins after the loaded plug-ins they (soft)depend on
    private List<Plugin> order(List<Plugin> loaded) {
        List<Plugin> result = new ArrayList<>();
        List<Plugin> left = new ArrayList<>(loaded);
        while (!left.isEmpty()) {
            Plugin next = null;
            for (Plugin candidate : left) {
                boolean ready = true;
                List<String> deps = new ArrayList<>(candidate.getDescription().getDepend());
                deps.addAll(candidate.getDescription().getSoftDepend());
                for (Plugin other : left) {
                    if (other != candidate && deps.contains(other.getName())) {
                        ready = false;
                    }
                }
                if (ready) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) {
                next = left.get(0);
            }
            left.remove(next);
            result.add(next);
        }
        return result;
    }

    void registerCommands(Plugin plugin) {
        String prefix = plugin.getDescription().getName().toLowerCase(Locale.ENGLISH);
        for (Command command : PluginCommandYamlParser.parse(plugin)) {
            List<String> labels = new ArrayList<>();
            labels.add(command.getName());
            labels.addAll(command.getAliases());
            for (String label : labels) {
                String key = label.toLowerCase(Locale.ENGLISH);
                knownCommands.put(prefix + ":" + key, command);
                if (!knownCommands.containsKey(key)) {
                    knownCommands.put(key, command);
                }
            }
        }
    }

    void shutdown() {
        print("Stopping the server");
        List<Plugin> list = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
        Collections.reverse(list);
        for (Plugin plugin : list) {
            pluginManager.disablePlugin(plugin);
        }
        scheduler.shutdown();
        HandlerList.unregisterAll();
        running.set(false);
        if (Bukkit.getServer() == this) {
            Bukkit.setServer(null);
        }
    }

    boolean isRunning() {
        return running.get();
    }

    // ---- output ----

    void print(String text) {
        String line = ChatColor.stripColor(text);
        history.add(line);
        List<String> target = capture;
        if (target != null) {
            synchronized (target) {
                target.add(line);
            }
        }
        if (echo) {
            System.out.println(line);
        }
    }

    // ---- players ----

    StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, op);
        knownNames.put(player.getUniqueId(), name);
        players.put(name.toLowerCase(Locale.ENGLISH), player);
        return player;
    }

    void remove(StandInPlayer player) {
        players.remove(player.getName().toLowerCase(Locale.ENGLISH));
    }

    boolean permissionOf(StandInPlayer player, String node) {
        String key = node.toLowerCase(Locale.ENGLISH);
        Map<String, Boolean> set = permissions.get(player.getName().toLowerCase(Locale.ENGLISH));
        if (set != null && set.containsKey(key)) {
            return set.get(key);
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            for (Permission permission : plugin.getDescription().getPermissions()) {
                if (permission.getName().equalsIgnoreCase(node)) {
                    return permission.getDefault().getValue(player.isOp());
                }
            }
        }
        return player.isOp();
    }

    boolean permissionSet(StandInPlayer player, String node) {
        Map<String, Boolean> set = permissions.get(player.getName().toLowerCase(Locale.ENGLISH));
        return set != null && set.containsKey(node.toLowerCase(Locale.ENGLISH));
    }

    static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // ---- commands ----

    Command getCommand(String label) {
        return knownCommands.get(label.toLowerCase(Locale.ENGLISH));
    }

    List<String> tabComplete(CommandSender sender, String cmdLine) {
        int spaceIndex = cmdLine.indexOf(' ');
        if (spaceIndex == -1) {
            List<String> completions = new ArrayList<>();
            String prefix = cmdLine.toLowerCase(Locale.ENGLISH);
            for (Map.Entry<String, Command> entry : knownCommands.entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getValue().testPermissionSilent(sender)) {
                    completions.add(entry.getKey());
                }
            }
            Collections.sort(completions);
            return completions;
        }
        String label = cmdLine.substring(0, spaceIndex);
        Command target = getCommand(label);
        if (target == null) {
            return null;
        }
        String[] args = cmdLine.substring(spaceIndex + 1).split(" ", -1);
        return target.tabComplete(sender, label, args);
    }

    // ---- Server ----

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "StandIn-1.0.0 (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase(Locale.ENGLISH);
        int delta = Integer.MAX_VALUE;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(lowerName)) {
                int curDelta = Math.abs(player.getName().length() - lowerName.length());
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ENGLISH));
    }

    public Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : new StandInPlayer.Offline(this, name, uuidOf(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new StandInPlayer.Offline(this, knownNames.get(id), id);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    StandInScheduler scheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase(Locale.ENGLISH);
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause() != null ? ex.getCause() : ex);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(owner, size, title, InventoryType.CHEST);
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }
}
