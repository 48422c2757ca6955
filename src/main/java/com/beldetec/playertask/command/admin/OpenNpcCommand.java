/*
 * Lets a player open an NPC's task menu by numeric id without clicking the NPC. It goes through
 * the same NpcClickEventListener.openNpcTask entry that a click uses, so the resulting menu and
 * checks match.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.listener.NpcClickEventListener;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 不点击npc打开npc任务界面, 与点击npc相同
 */
public class OpenNpcCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "openNpc";
    }

    @Override
    public String permission() {
        return "playerTask.openNpc";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Argument count, sender type and id format are checked in that order, each ending the
        // command with its own message.
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        // A non-numeric id stops here. Whether an NPC with that number exists is not checked in
        // this class.
        Integer npcId = BaseUtil.isNumericToInt(args[1]);
        if (npcId == null) {
            sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
            return;
        }
        NpcClickEventListener.openNpcTask((Player) sender, npcId);
    }
}
