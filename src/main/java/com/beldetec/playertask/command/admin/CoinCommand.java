/*
 * Admin command that changes a named player's task coins. give adds, set overwrites and take
 * subtracts, with args[2] as the player name and args[3] as the amount.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskCoinService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 管理玩家任务币: coin give|set|take 玩家 数量
 */
public class CoinCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "coin";
    }

    @Override
    public String permission() {
        return "playerTask.coin";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        // The amount is parsed before the action word is checked, so an unknown action with a
        // non-numeric amount reports the amount error, not the parameter error.
        Integer amount = BaseUtil.isNumericToInt(args[3]);
        if (amount == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        Boolean rst;
        if ("give".equalsIgnoreCase(args[1])) {
            // The name is passed on as typed; it is not resolved to an online player here.
            rst = TaskCoinService.getInstance().updateAdd(args[2], amount);
        } else if ("set".equalsIgnoreCase(args[1])) {
            rst = TaskCoinService.getInstance().updateAmount(args[2], amount);
        } else if ("take".equalsIgnoreCase(args[1])) {
            // 余额不足时失败
            rst = TaskCoinService.getInstance().updateSubtract(args[2], amount.longValue());
        } else {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
    }
}
