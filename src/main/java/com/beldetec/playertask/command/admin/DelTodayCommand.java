/*
 * Handles delToday, which removes the rows dated today through the day, player task and player
 * demand services. It then replaces the in-memory player task map with an empty one, so no cached
 * entry from before the delete is read from TASK_PLAYER_MAP.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskDayService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;

import java.util.Date;
import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * @apiNote 命令
 */
public class DelTodayCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "delToday";
    }

    @Override
    public String permission() {
        return "playerTask.delToday";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Date today = DateUtil.getToday();
        // 删除今日数据
        TaskDayService.getInstance().deleteByDate(today);
        TaskPlayerService.getInstance().deleteByDate(today);
        TaskPlayerDemandService.getInstance().deleteByDate(today);
        // A new empty map with initial capacity 16 is assigned instead of clearing the old one, so
        // any code still holding the old map keeps its entries.
        TaskConstants.TASK_PLAYER_MAP = new HashMap<>(16);
        sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
    }
}
