/*
 * Handles the setDescription admin command. It checks the argument count and parses args[1] as a
 * numeric task id. It then passes args[2] unchanged as the new description to
 * TaskListService.updateDescription and reports the boolean result to the sender as the succeedMsg
 * or failureMsg text.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.AssertUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskListService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 设置任务描述
 */
public class SetDescriptionCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "setDescription";
    }

    @Override
    public String permission() {
        return "playerTask.setDescription";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // args[1] and args[2] are both read below, so an array with fewer than three entries is
        // rejected with the parameter message before either index is touched.
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
        final Integer id = AssertUtil.isNumericToInt(args[1], sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
        final boolean rst = TaskListService.getInstance().updateDescription(id.longValue(), args[2]);
        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(rst
                ? "succeedMsg"
                : "failureMsg"));
    }

}
