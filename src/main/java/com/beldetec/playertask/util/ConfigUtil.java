/*
 * Loads the plugin's YAML settings from its data folder into shared static fields that the rest of
 * the plugin reads. enableConfig creates the folder if needed and then runs every loader, with
 * config.yml first, because the language loader builds its file path from config's "language" key.
 * Each loader copies the bundled default only when the file is missing, so a server's edits are
 * kept, and then parses the file from disk. loadConfig also copies the debug flag and, when
 * present, the IP into BaseConstants.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.lib.api.ItemStackZhCnApi;
import com.beldetec.playertask.lib.api.LangMsgApi;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.core.StrUtil;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtil {
    /**
     * config.yml
     */
    public static FileConfiguration config;
    /**
     * Parsed language file, set by loadLangConfig and stays null until that method has run.
     */
    public static FileConfiguration langConfig;
    public static FileConfiguration monsterConfig;
    public static FileConfiguration materialConfig;
    /**
     * gui/viewShop.yml
     */
    public static FileConfiguration SHOP_CONFIG;


    /**
     * The order of the loaders matters: loadLangConfig reads the static config, so it throws a
     * NullPointerException if loadConfig has not run first.
     */
    public static void enableConfig() {
        if (!PlayerTask.getInstance().getDataFolder().exists()) {
            // mkdir creates only the last folder level, and its result is only logged.
            boolean mkdir = PlayerTask.getInstance().getDataFolder().mkdir();
            MessageApi.sendConsoleDebugMessage("创建config：" + mkdir);
        }
        // 如果配置文件不存在则保存
        File configFile = new File(PlayerTask.getInstance().getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            PlayerTask.getInstance().saveDefaultConfig();
        }
        loadConfig();
        loadLangConfig();
        loadMonsterConfig();
        loadMaterialConfig();
        loadShopConfig();
    }


    /**
     * reloadConfig re-reads config.yml from disk before getConfig returns it, so calling this
     * again picks up edits made while the server runs.
     */
    public static void loadConfig() {
        // 重新加载配置文件
        PlayerTask.getInstance().reloadConfig();
        // 获取核心config 配置文件
        config = PlayerTask.getInstance().getConfig();
        // 记录调试模式
        BaseConstants.DEBUG = config.getBoolean("debug");
        // 记录 ip
        String ip = config.getString("ip");
        // An empty or missing "ip" leaves the previous BaseConstants.IP in place rather than
        // clearing it.
        if (StrUtil.isNotEmpty(ip)) {
            BaseConstants.IP = ip;
        }
    }


    /**
     * For example, language "zh_CN" resolves to languages/zh_CN.yml, and a missing key gives
     * "languages/null.yml" by string concatenation. Bukkit's saveResource throws
     * IllegalArgumentException when the jar has no resource at that path.
     */
    public static void loadLangConfig() {
        // 如果配置文件不存在则保存
        File langFile = new File(PlayerTask.getInstance().getDataFolder(), "languages/" + config.getString("language") + ".yml");
        if (!langFile.exists()) {
            PlayerTask.getInstance().saveResource("languages/" + config.getString("language") + ".yml", false);
        }
        langConfig = YamlConfiguration.loadConfiguration(langFile);
        LangMsgApi.initLangMsg(langConfig);
        // 中文物品名映射
        if ("zh_CN".equals(config.getString("language"))) {
            ItemStackZhCnApi.initZhCn();
        }
    }

    public static void loadMonsterConfig() {
        // 如果配置文件不存在则保存
        File monsterFile = new File(PlayerTask.getInstance().getDataFolder(), "monster.yml");
        if (!monsterFile.exists()) {
            PlayerTask.getInstance().saveResource("monster.yml", false);
        }
        monsterConfig = YamlConfiguration.loadConfiguration(monsterFile);
    }

    public static void loadMaterialConfig() {
        // 如果配置文件不存在则保存
        File materialFile = new File(PlayerTask.getInstance().getDataFolder(), "material.yml");
        if (!materialFile.exists()) {
            PlayerTask.getInstance().saveResource("material.yml", false);
        }
        materialConfig = YamlConfiguration.loadConfiguration(materialFile);
    }

    /**
     * saveResource is called with replace false, and it recreates the gui subfolder inside the
     * data folder when copying the bundled file.
     */
    public static void loadShopConfig() {
        // 浏览商店界面 (view shop) 的配置, 不存在则保存
        File shopFile = new File(PlayerTask.getInstance().getDataFolder(), "gui/viewShop.yml");
        if (!shopFile.exists()) {
            PlayerTask.getInstance().saveResource("gui/viewShop.yml", false);
        }
        SHOP_CONFIG = YamlConfiguration.loadConfiguration(shopFile);
    }
}
