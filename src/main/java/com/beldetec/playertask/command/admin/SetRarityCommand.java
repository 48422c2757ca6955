/*
 * Handles the setRarity admin command. The text in args[2] is mapped to a RarityEnum, and that
 * enum's type is written to the task whose id is in args[1]. The sender then gets the success or
 * failure message.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.AssertUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskListService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 设置任务品质
 */
public class SetRarityCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "setRarity";
    }

    @Override
    public String permission() {
        return "playerTask.setRarity";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
        final Integer taskId = AssertUtil.isNumericToInt(args[1], sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
        // Rarity text is resolved through RarityEnum.getEnum rather than stored raw, so only the
        // enum's type value reaches the service.
        final RarityEnum rarityEnum = RarityEnum.getEnum(args[2]);
        // The arguments go in the order type first, then id, which is the reverse of the other two
        // update calls.
        final Boolean rst = TaskListService.getInstance().updateRarityById(rarityEnum.getType(), taskId.longValue());
        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(rst
                ? "succeedMsg"
                : "failureMsg"));
    }

}
