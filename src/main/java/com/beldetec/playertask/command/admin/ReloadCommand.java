/*
 * Reloads the configuration through ConfigUtil.enableConfig and then confirms with reloadMsg.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 重载配置文件
 */
public class ReloadCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "reload";
    }

    @Override
    public String permission() {
        return "playerTask.reload";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // There is no argument or player check, so the console can reload too.
        ConfigUtil.enableConfig();
        sender.sendMessage(BaseUtil.getLangMsg("reloadMsg"));
    }
}
