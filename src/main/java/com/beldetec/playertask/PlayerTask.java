/*
 * Bukkit plugin entry point. onEnable loads the configuration and SQL layer, then checks for the
 * optional plugins Vault economy, PlaceholderAPI, PlayerPoints, MythicMobs and Citizens, and keeps
 * what it finds in static fields that the rest of the plugin reads through static getters or
 * public flags. It then prints a console banner, schedules today's task selection, and registers
 * commands, sub-commands, GUI click handlers, listeners and bStats charts through chained InitApi
 * calls. Last, it refreshes task item data. The plugin checks must run before the listener list is
 * built, because that list comes from their results. onDisable closes the SQL manager.
 */
package com.beldetec.playertask;

import com.beldetec.playertask.lib.InitApi;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.bstats.bukkit.Metrics;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.SqlManagerUtil;
import com.beldetec.playertask.listener.MythicMobDeathEventListener;
import com.beldetec.playertask.listener.NpcClickEventListener;
import com.beldetec.playertask.metrics.TodayTaskNumberCallable;
import com.beldetec.playertask.metrics.TotalTaskNumberCallable;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.hook.PlaceholderUtil;
import com.beldetec.playertask.util.SetTodayTaskUtil;
import com.beldetec.playertask.util.SqlUtil;
import com.beldetec.playertask.util.TaskUtil;

import io.lumine.xikage.mythicmobs.MythicMobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * PlayerTask Bukkit加载类
 *
 */
public class PlayerTask extends JavaPlugin {
    /**
     * Assigned only at the start of onEnable, so getInstance returns null before the plugin is
     * enabled.
     */
    private static PlayerTask instance;
    /**
     * Stays null unless Vault is installed and a provider is registered for Economy, so callers of
     * getEconomy must allow for null.
     */
    private static Economy econ = null;
    /**
     * Null when the PlayerPoints plugin is absent.
     */
    private static PlayerPoints playerPoints = null;

    /**
     * Null when MythicMobs is absent; onEnable reads it to decide whether the MythicMob death
     * listener goes into the list handed to initListener.
     */
    private static MythicMobs mythicMobs = null;
    /**
     * False by default and set true only by loadCitizens; while false, the NPC click listener goes
     * into that same list.
     */
    public static boolean citizens;
    /**
     * PlaceholderAPI 存在时为 true (hook/PlaceholderApiUtil 据此替换变量)
     */
    public static boolean USE_PAPI;

    @Override
    public void onEnable() {
        // Set before every load step below, so any code they reach can already call getInstance.
        instance = this;
        InitApi initApi = InitApi.getInstance(this);

        ConfigUtil.enableConfig();
        initApi.enableSql("com.beldetec.playertask.entity");
        SqlUtil.initSql();
        loadEconomy();
        loadPlaceholder();
        loadPlayerPoints();
        loadMythicMobs();
        loadCitizens();

        List<String> logoLines = Arrays.asList(
                "",
                "  ____  _                      _____         _    ",
                " |  _ \\| | __ _ _   _  ___ _ _|_   _|_ _ ___| | __",
                " | |_) | |/ _` | | | |/ _ \\ '__|| |/ _` / __| |/ /",
                " |  __/| | (_| | |_| |  __/ |   | | (_| \\__ \\   < ",
                " |_|   |_|\\__,_|\\__, |\\___|_|   |_|\\__,_|___/_|\\_\\",
                "                |___/                             ");
        for (String logoLine : logoLines) {
            MessageApi.sendConsoleMessage(ChatColor.DARK_AQUA + logoLine);
        }
        MessageApi.sendConsoleMessage("§a successfully loaded the server！");
        MessageApi.sendConsoleMessage("§aAuthor:example-dev");

        // 第一次启动设置当天任务
        SetTodayTaskUtil.getInstance().setAsyncTodayTask();

        // Collects the listener classes whose backing plugin was not found; initListener receives
        // this list together with the listener package.
        List<String> classList = new ArrayList<>();
        // Depends on loadMythicMobs having run above; before that call the field is always null,
        // and the listener would be listed even with MythicMobs installed.
        if (getMythicMobs() == null) {
            classList.add(MythicMobDeathEventListener.class.getName());
        }
        if (!citizens) {
            classList.add(NpcClickEventListener.class.getName());
        }
        // 初始化API
        String updateLog = BaseUtil.getLangMsg("updateLog", "&a 检测到最新版本: ${version},更新内容: ${body}");
        // The update check is switched by the isCheckUpdate config flag; the remaining init calls
        // are chained on the value checkVersion returns.
        initApi.checkVersion(ConfigUtil.config.getBoolean("isCheckUpdate"),
                "https://api.github.com/repos/example-dev/PlayerTaskVersions/releases/latest",
                updateLog)
                .initCommand("com.beldetec.playertask.command")
                .initSubCommand("com.beldetec.playertask.command")
                .initClickEvent("com.beldetec.playertask.listener.gui")
                .initListener("com.beldetec.playertask.listener", classList)
                // 插件的metrics id
                .addMetrics(8144, Arrays.<Metrics.CustomChart>asList(
                        new Metrics.SimplePie("totalTaskNumber", new TotalTaskNumberCallable()),
                        new Metrics.SimplePie("todayTaskNumber", new TodayTaskNumberCallable())
                ));

        // 更新任务道具数据
        TaskUtil.updateItem();
    }

    @Override
    public void onDisable() {
        // Closes the SQL manager on disable so its database resources are released with the
        // plugin.
        SqlManagerUtil.getInstance().close();
        MessageApi.sendConsoleMessage("§a Successfully uninstalled！");
        MessageApi.sendConsoleMessage("§aAuthor:example-dev");
    }

    public static PlayerTask getInstance() {
        return instance;
    }

    /**
     * Returns null when loadEconomy found no Vault or no provider, so reward code using it must
     * check first.
     */
    public static Economy getEconomy() {
        return econ;
    }

    public static PlayerPoints getPlayerPoints() {
        return playerPoints;
    }

    public static MythicMobs getMythicMobs() {
        return mythicMobs;
    }

    /**
     * 加载金币系统
     */
    public void loadEconomy() {
        // Both failure paths, plugin missing or no Economy provider registered, send the same
        // message and leave econ null.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
            return;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
            return;
        }
        econ = rsp.getProvider();
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultSucceedMsg"));
    }

    /**
     * 注册变量
     */
    public void loadPlaceholder() {
        // USE_PAPI is only ever set to true here; without PlaceholderAPI it keeps its default
        // false and no expansion is registered.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            USE_PAPI = true;
            new PlaceholderUtil(this).register();
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPISucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPIFailureMsg"));
        }
    }

    /**
     * 加载点券
     */
    private void loadPlayerPoints() {
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            // The plugin object itself is kept as the PlayerPoints handle.
            playerPoints = (PlayerPoints) this.getServer().getPluginManager().getPlugin("PlayerPoints");
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
        }
    }

    /**
     * mythicMobs
     */
    private void loadMythicMobs() {
        if (Bukkit.getPluginManager().getPlugin("MythicMobs") != null) {
            mythicMobs = (MythicMobs) this.getServer().getPluginManager().getPlugin("MythicMobs");
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("MythicMobsSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("MythicMobsFailureMsg"));
        }
    }

    /**
     * citizens
     */
    private void loadCitizens() {
        // Only the presence of the plugin is recorded; unlike the MythicMobs and PlayerPoints
        // checks, no plugin object is kept.
        if (Bukkit.getPluginManager().getPlugin("Citizens") != null) {
            citizens = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("CitizensSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("CitizensFailureMsg"));
        }
    }
}
