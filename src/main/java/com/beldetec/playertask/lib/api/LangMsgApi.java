/*
 * Holds the active language configuration in a static field that initLangMsg replaces wholesale on
 * each call.
 */
package com.beldetec.playertask.lib.api;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 语言文件
 */
public class LangMsgApi {

    /**
     * 当前语言文件, BaseUtil.getLangMsg 从这里取
     */
    public static FileConfiguration LANG_CONFIG;

    public static void initLangMsg(FileConfiguration langConfig) {
        LANG_CONFIG = langConfig;
    }
}
