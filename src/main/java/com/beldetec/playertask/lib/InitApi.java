/*
 * Bootstraps the plugin as a call chain. getInstance stores the plugin, and each init method then
 * scans a package in the plugin's own jar or classes directory and loads classes without running
 * their static code. Matches are registered by kind: @TableName entities for table setup,
 * IHandyCommandEvent subcommands into COMMAND_MAP, IHandyClickEvent handlers into CLICK_MAP, and
 * @HandyListener classes with Bukkit. The nested CommandDispatcher and ClickListener read the
 * static maps when commands and clicks arrive, so getInstance must come first and the
 * registrations must finish before any player input.
 */
package com.beldetec.playertask.lib;

import com.beldetec.playertask.constants.TabListEnum;
import com.beldetec.playertask.lib.annotation.HandyListener;
import com.beldetec.playertask.lib.bstats.bukkit.Metrics;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.constants.VersionCheckEnum;
import com.beldetec.playertask.lib.db.annotation.TableName;
import com.beldetec.playertask.lib.exception.HandyException;
import com.beldetec.playertask.lib.expand.adapter.HandySchedulerUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.HandyHttpUtil;
import com.beldetec.playertask.lib.util.SqlManagerUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 初始化: 存储, 版本检查, 命令, gui 点击, 监听器, 统计
 */
public class InitApi {

    /**
     * 插件
     */
    public static JavaPlugin PLUGIN;

    /**
     * 子命令名称 (小写) -> 子命令
     */
    private static final Map<String, IHandyCommandEvent> COMMAND_MAP = new HashMap<>();

    /**
     * gui 类型 -> 点击处理
     */
    private static final Map<String, IHandyClickEvent> CLICK_MAP = new HashMap<>();

    /**
     * bStats 统计, addMetrics 创建
     */
    public static Metrics METRICS;

    /**
     * Created eagerly. getInstance only overwrites the static PLUGIN and version id, so every call
     * returns this same object.
     */
    private static final InitApi INSTANCE = new InitApi();

    private InitApi() {
    }

    /**
     * Must be the first call. Every other method reads PLUGIN and fails with a
     * NullPointerException while it is null.
     */
    public static InitApi getInstance(JavaPlugin plugin) {
        PLUGIN = plugin;
        BaseConstants.VERSION_ID = VersionCheckEnum.getEnum().getVersionId();
        return INSTANCE;
    }

    /**
     * 读取 storage.yml, 扫描 packageName 下的 Db 实体 (@TableName) 并建表补列
     */
    public InitApi enableSql(String packageName) {
        File file = new File(PLUGIN.getDataFolder(), "storage.yml");
        // Passing false to saveResource never overwrites, so the bundled default is copied only
        // when no storage.yml exists and user edits survive.
        if (!file.exists()) {
            PLUGIN.saveResource("storage.yml", false);
        }
        BaseConstants.STORAGE_CONFIG = YamlConfiguration.loadConfiguration(file);
        // Clearing first means a second enableSql call rebuilds the list instead of adding
        // duplicate classes.
        SqlManagerUtil.TABLE_CLASS_LIST.clear();
        for (String className : scan(packageName)) {
            Class<?> clazz = loadClass(className);
            if (clazz.isAnnotationPresent(TableName.class)) {
                SqlManagerUtil.TABLE_CLASS_LIST.add(clazz);
            }
        }
        // getString returns null when storage-method is absent, and the value is passed on as is.
        SqlManagerUtil.getInstance().enableTable(BaseConstants.STORAGE_CONFIG.getString("storage-method"));
        return this;
    }

    /**
     * 版本检查, 有新版本时控制台提示 msg
     */
    public InitApi checkVersion(boolean isCheck, String url, String msg) {
        if (isCheck) {
            // When isCheck is false no request is made at all.
            HandyHttpUtil.checkVersion(null, url, msg);
        }
        return this;
    }

    /**
     * plugin.yml 里的命令交给子命令分发, tab 补全交给 TabListEnum
     */
    public InitApi initCommand(String packageName) {
        CommandDispatcher dispatcher = new CommandDispatcher();
        for (String name : PLUGIN.getDescription().getCommands().keySet()) {
            PluginCommand command = PLUGIN.getCommand(name);
            // Names from plugin.yml that resolve to no PluginCommand are skipped.
            if (command != null) {
                command.setExecutor(dispatcher);
                // Completion ignores which command and sender it came from and passes args.length
                // as the position.
                command.setTabCompleter((sender, cmd, alias, args) -> TabListEnum.returnList(args, args.length));
            }
        }
        return this;
    }

    /**
     * 注册 packageName (含子包) 下的子命令
     */
    public InitApi initSubCommand(String packageName) {
        // Clearing first lets a re-run drop subcommands that are no longer found.
        COMMAND_MAP.clear();
        for (String className : scan(packageName)) {
            Class<?> clazz = loadClass(className);
            // Interfaces are filtered out because they cannot be instantiated.
            if (IHandyCommandEvent.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                // Requires an accessible no-argument constructor; otherwise an
                // IllegalStateException aborts the chain.
                IHandyCommandEvent commandEvent = (IHandyCommandEvent) newInstance(clazz);
                // The key is lower-cased, and the dispatcher lower-cases args[0] too. For example,
                // "addShop" is stored as "addshop", so both "ADDSHOP" and "addShop" find it. Two
                // classes with the same command name leave only the one scanned last.
                COMMAND_MAP.put(commandEvent.command().toLowerCase(), commandEvent);
            }
        }
        return this;
    }

    /**
     * 注册 gui 点击处理, HandyInventory 的点击一律取消
     */
    public InitApi initClickEvent(String packageName) {
        CLICK_MAP.clear();
        for (String className : scan(packageName)) {
            Class<?> clazz = loadClass(className);
            if (IHandyClickEvent.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                IHandyClickEvent clickEvent = (IHandyClickEvent) newInstance(clazz);
                // Keyed by guiType. A duplicate type keeps only the last handler scanned.
                CLICK_MAP.put(clickEvent.guiType(), clickEvent);
            }
        }
        // One ClickListener serves every HandyInventory and finds the handler in CLICK_MAP on each
        // click.
        Bukkit.getPluginManager().registerEvents(new ClickListener(), PLUGIN);
        return this;
    }

    /**
     * 注册 @HandyListener 监听器, ignoreList 里的类 (缺少前置插件) 不加载
     */
    public InitApi initListener(String packageName, List<String> ignoreList) {
        for (String className : scan(packageName)) {
            // Names are fully qualified and are checked before loadClass, so ignored classes are
            // never loaded at all.
            if (ignoreList.contains(className)) {
                continue;
            }
            Class<?> clazz = loadClass(className);
            if (clazz.isAnnotationPresent(HandyListener.class)) {
                // An annotated class must implement Listener, or the cast throws.
                Bukkit.getPluginManager().registerEvents((Listener) newInstance(clazz), PLUGIN);
            }
        }
        return this;
    }

    /**
     * bStats 统计
     */
    public InitApi addMetrics(int pluginId, List<Metrics.CustomChart> chartList) {
        // A second call replaces the earlier Metrics instance.
        METRICS = new Metrics(PLUGIN, pluginId);
        for (Metrics.CustomChart chart : chartList) {
            METRICS.addCustomChart(chart);
        }
        return this;
    }

    /**
     * 插件 jar 或类目录里 packageName (含子包) 下的类名, 不加载
     */
    private static List<String> scan(String packageName) {
        // For example, "com.a.command" becomes "com/a/command/". The trailing slash keeps a
        // sibling such as "com/a/command2/" from matching the prefix.
        String path = packageName.replace('.', '/') + "/";
        List<String> classNames = new ArrayList<>();
        try {
            // The code-source location is the jar file when the plugin is packaged, and a classes
            // directory when the plugin runs unpacked.
            File source = new File(PLUGIN.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                Path root = source.toPath();
                Path dir = root.resolve(path);
                if (Files.isDirectory(dir)) {
                    // Files.walk descends into subpackages, and try-with-resources closes the
                    // directory stream. Directories and non-class files are filtered out by
                    // addClassName.
                    try (Stream<Path> stream = Files.walk(dir)) {
                        for (Path file : stream.collect(Collectors.toList())) {
                            // Paths are made relative to the root and given forward slashes, so on
                            // Windows "com\a\B.class" takes the same form as a jar entry name.
                            String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                            addClassName(classNames, name);
                        }
                    }
                }
            } else {
                try (JarFile jarFile = new JarFile(source)) {
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // A prefix match also takes in every subpackage below the path.
                        if (name.startsWith(path)) {
                            addClassName(classNames, name);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // On failure the names gathered so far are still returned, possibly none, so the
            // calling init step registers fewer classes without stopping.
            e.printStackTrace();
        }
        return classNames;
    }

    /**
     * 跳过内部类
     */
    private static void addClassName(List<String> classNames, String name) {
        // The "$" test drops nested and anonymous classes such as InitApi$ClickListener. Six is
        // the length of ".class", so "com/a/B.class" becomes "com.a.B".
        if (name.endsWith(".class") && !name.contains("$")) {
            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
        }
    }

    private static Class<?> loadClass(String className) {
        try {
            // The false argument skips static initialisation, so scanning only reads annotations
            // and types. The plugin's own loader resolves the plugin's classes.
            return Class.forName(className, false, PLUGIN.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // The checked exception is turned unchecked, which ends the init chain at this class.
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 主命令: args[0] 为子命令 (忽略大小写), 先检查权限
     */
    private static class CommandDispatcher implements CommandExecutor {

        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // With no arguments, or an unknown first word, commandEvent is null. For example,
            // "Reload" is lower-cased to "reload" before the lookup.
            IHandyCommandEvent commandEvent = args.length > 0 ? COMMAND_MAP.get(args[0].toLowerCase()) : null;
            if (commandEvent == null) {
                sender.sendMessage(BaseUtil.getLangMsg("noCommand"));
                return true;
            }
            // The permission is checked here once, so no subcommand needs its own check.
            if (!sender.hasPermission(commandEvent.permission())) {
                sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                return true;
            }
            // Only HandyException is swallowed. Any other runtime exception from a subcommand
            // reaches Bukkit.
            try {
                commandEvent.onCommand(sender, cmd, label, args);
            } catch (HandyException ignored) {
                // AssertUtil 已发送提示
            }
            // Every path returns true, so Bukkit never prints the plugin.yml usage text.
            return true;
        }
    }

    /**
     * HandyInventory 的点击: 取消 (物品不移动), 交给当前 guiType 的处理
     */
    private static class ClickListener implements Listener {

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            InventoryHolder holder = event.getInventory().getHolder();
            // Inventories not held by a HandyInventory are left entirely alone.
            if (!(holder instanceof HandyInventory)) {
                return;
            }
            // The click is cancelled before the handler lookup, so a GUI type with no handler
            // still cannot have items taken.
            event.setCancelled(true);
            HandyInventory handyInventory = (HandyInventory) holder;
            IHandyClickEvent clickEvent = CLICK_MAP.get(handyInventory.getGuiType());
            if (clickEvent == null) {
                return;
            }
            if (clickEvent.isAsync()) {
                // The cancel is set before this hand-off because, once this method returns, Bukkit
                // has already acted on the event. The async handler gets the event and inventory
                // objects after the click has been processed.
                HandySchedulerUtil.runTaskAsynchronously(() -> clickEvent.rawSlotClick(handyInventory, event));
            } else {
                clickEvent.rawSlotClick(handyInventory, event);
            }
        }
    }
}
