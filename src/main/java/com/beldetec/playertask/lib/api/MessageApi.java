/*
 * Sends text to the console, to command senders and to players. Every string first passes through
 * BaseUtil.replaceChatColor so that '&' colour codes render. Debug output depends on the static
 * BaseConstants.DEBUG flag, which is read again on every call.
 */
package com.beldetec.playertask.lib.api;

import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.util.BaseUtil;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 消息发送, 颜色代码 & 自动转换
 */
public class MessageApi {

    public static void sendConsoleMessage(String msg) {
        Bukkit.getConsoleSender().sendMessage(BaseUtil.replaceChatColor(msg));
    }

    /**
     * 仅调试模式输出
     */
    public static void sendConsoleDebugMessage(String msg) {
        if (BaseConstants.DEBUG) {
            sendConsoleMessage(msg);
        }
    }

    public static void sendMessage(CommandSender sender, String msg) {
        sender.sendMessage(BaseUtil.replaceChatColor(msg));
    }

    public static void sendActionbar(Player player, String msg) {
        // Action bar text goes through the Spigot chat API, so the coloured legacy string is split
        // into chat components first.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(BaseUtil.replaceChatColor(msg)));
    }

    public static void sendTitle(Player player, String title, String subTitle) {
        // Fade-in 10, stay 70 and fade-out 20 are in ticks, about 0.5, 3.5 and 1 second at 20
        // ticks per second.
        player.sendTitle(BaseUtil.replaceChatColor(title), BaseUtil.replaceChatColor(subTitle), 10, 70, 20);
    }
}
