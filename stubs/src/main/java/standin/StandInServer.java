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
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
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

/**
 * Runs every job on one daemon "Server thread" that takes queued tasks in turn, and onMain puts a
 * job there and blocks for its result, or runs it inline when already on that thread or once
 * stopped. start and main boot the plug-ins there and then call the scheduler's quiesce. run
 * executes one console line the same way and returns the lines printed meanwhile. main adds a
 * ticker that queues a scheduler tick every 50 ms, at most one waiting at a time, and reads
 * standard input until stop.
 */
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
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<String, StandInPlayer>());
    final Map<String, Map<String, Boolean>> permissions = new ConcurrentHashMap<>();
    private final ConsoleWords words = new ConsoleWords(this);
    final StandInWorld world = new StandInWorld(this);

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
                pluginManager.add(plugin);
                loaded.add(plugin);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "No plug-in made from " + file, ex);
            }
        }
        for (Plugin plugin : loaded) {
            plugin.onLoad();
        }
        // the hook plug-ins first, so that the loaded ones find them on enable
        for (Plugin plugin : plugins) {
            pluginManager.enablePlugin(plugin);
        }
        for (Plugin plugin : loaded) {
            pluginManager.enablePlugin(plugin);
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

    // the commands of the plug-in's plugin.yml, by lower-case name; a name taken by an earlier plug-in stays with it
    void registerCommands(Plugin plugin) {
        for (String name : plugin.getDescription().getCommands().keySet()) {
            knownCommands.putIfAbsent(name.toLowerCase(Locale.ROOT), ((JavaPlugin) plugin).getCommand(name));
        }
    }

    void shutdown() {
        print("Stopping the stand-in server");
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
                if (entry.getKey().startsWith(prefix)) {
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
        // Fixed false in this stub, where a real server reports its online-mode setting.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // Returns a copy taken now, so players who join or leave later are not seen in it, unlike
        // CraftBukkit, which hands back a live read-only view.
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    // the player of that name, else the online player with the shortest name starting so (any case)
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String start = name.toLowerCase(Locale.ENGLISH);
        Player best = null;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(start)
                    && (best == null || player.getName().length() < best.getName().length())) {
                best = player;
            }
        }
        return best;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase(Locale.ENGLISH));
    }

    // the online player, or one known only by name
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : new StandInPlayer.Offline(name, uuidOf(name));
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

    // true when the first word names a command; what the command does is its own affair
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = words.length == 0 ? null : getCommand(words[0]);
        if (command == null) {
            return false;
        }
        // A failing command is logged and reported to the sender here, and the call still returns
        // true, whereas Bukkit's command map rethrows the failure wrapped in a CommandException.
        try {
            command.execute(sender, words[0].toLowerCase(Locale.ENGLISH), Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "/" + commandLine + " failed", ex);
            sender.sendMessage("/" + words[0] + " failed; the console shows why");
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
            throw new IllegalArgumentException("a chest holds one to six rows of 9 slots, not " + size);
        }
        return new StandInInventory(owner, size, title, InventoryType.CHEST);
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
