/*
 * Handles getToday, which runs SetTodayTaskUtil's history removal and then its setting of today's
 * tasks. Both steps run before the success message is sent.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.util.SetTodayTaskUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * @apiNote 命令
 */
public class GetTodayCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "getToday";
    }

    @Override
    public String permission() {
        return "playerTask.getToday";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // 删除历史数据
        SetTodayTaskUtil.getInstance().delHistory();
        // 获取今天的数据
        SetTodayTaskUtil.getInstance().setTodayTask();
        sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
    }
}
