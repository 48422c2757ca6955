/*
 * Replies to the sender with the ipMsg language text, with ${ip} filled from BaseConstants.IP.
 * There is no argument or player check, so the console can use it too.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.util.BaseUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 查看当前ip (config 的 ip)
 */
public class GetIpCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "getIp";
    }

    @Override
    public String permission() {
        return "playerTask.getIp";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        sender.sendMessage(BaseUtil.getLangMsg("ipMsg").replace("${ip}", BaseConstants.IP));
    }
}
