/*
 * Forwards sender and console messages to MessageApi, which does the actual sending.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.api.MessageApi;

import org.bukkit.command.CommandSender;

/**
 * 消息工具, 颜色代码 & 自动转换
 */
public class MessageUtil {

    public static void sendMessage(CommandSender sender, String msg) {
        MessageApi.sendMessage(sender, msg);
    }

    public static void sendConsoleMessage(String msg) {
        MessageApi.sendConsoleMessage(msg);
    }
}
