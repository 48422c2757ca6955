/*
 * Checks for command arguments. When a check fails, the sender gets a message and HandyException
 * is thrown, so the calling command stops at that point.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.exception.HandyException;

import org.bukkit.command.CommandSender;

/**
 * 命令参数校验, 不通过时发送消息并抛出 HandyException 中断命令
 */
public class AssertUtil {

    /**
     * condition 为 true 时不通过
     */
    public static void notTrue(boolean condition, CommandSender sender, String msg) {
        if (condition) {
            MessageUtil.sendMessage(sender, msg);
            throw new HandyException(msg);
        }
    }

    /**
     * 不是数字时不通过
     */
    public static Integer isNumericToInt(String str, CommandSender sender, String msg) {
        Integer num = BaseUtil.isNumericToInt(str);
        // null means str was not an int, for example "abc" or "3.5". On success the parsed value
        // is returned.
        notTrue(num == null, sender, msg);
        return num;
    }
}
