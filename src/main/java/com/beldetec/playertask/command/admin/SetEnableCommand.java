/*
 * Handles the setEnableCommand admin command. It stores a task's enable-command value through
 * TaskListService.updateEnableCommand and tells the sender whether that update returned true.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.AssertUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskListService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 设置可供命令
 */
public class SetEnableCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "setEnableCommand";
    }

    @Override
    public String permission() {
        return "playerTask.setEnableCommand";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // At least three entries are required because the id comes from args[1] and the value from
        // args[2].
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
        final Integer id = AssertUtil.isNumericToInt(args[1], sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
        // Unlike the description command, the value in args[2] passes through StrUtil.replaceSpace
        // before it is stored. The parsed int id is widened to long to match the service method.
        final boolean rst = TaskListService.getInstance().updateEnableCommand(id.longValue(), StrUtil.replaceSpace(args[2]));
        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(rst
                ? "succeedMsg"
                : "failureMsg"));
    }
}
