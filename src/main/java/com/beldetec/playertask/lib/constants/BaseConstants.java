package com.beldetec.playertask.lib.constants;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 公共常量
 */
public class BaseConstants {

    /**
     * 调试模式
     */
    public static boolean DEBUG = false;

    /**
     * 服务器ip
     */
    public static String IP = "127.0.0.1";

    /**
     * storage.yml
     */
    public static FileConfiguration STORAGE_CONFIG;

    /**
     * 当前服务器版本id
     */
    public static int VERSION_ID;
}
