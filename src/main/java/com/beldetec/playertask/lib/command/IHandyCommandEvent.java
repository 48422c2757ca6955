package com.beldetec.playertask.lib.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 子命令, args[0] 为子命令名称
 */
public interface IHandyCommandEvent {

    /**
     * @return 子命令名称 (忽略大小写匹配)
     */
    String command();

    /**
     * @return 执行需要的权限
     */
    String permission();

    /**
     * @param args 完整参数, args[0] 为子命令
     */
    void onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
