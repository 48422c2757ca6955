/*
 * Handles the create subcommand, where a player starts a new task draft by giving a name and,
 * optionally, a task type and a rarity. The draft TaskList is stored in
 * TaskConstants.TASK_LIST_MAP under the player's UUID, the same map EditCommand fills before it
 * opens the same CreateDemandGui screen. Senders that are not players are refused.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.constants.TaskTypeEnum;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.inventory.CreateDemandGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CreateCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "create";
    }

    @Override
    public String permission() {
        return "playerTask.create";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //指令格式是否正确
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Player player = (Player) sender;
        // Nothing is stored when no GUI can be built, so no draft is left behind in that case.
        // An earlier draft is dropped first, so the new screen shows none of its marks.
        TaskConstants.TASK_LIST_MAP.remove(player.getUniqueId());
        Inventory inventory = CreateDemandGui.getInstance().createGui(player);
        if (inventory != null) {
            // Any open inventory is closed before the demand screen is opened.
            player.closeInventory();
            player.openInventory(inventory);
            TaskList taskList = new TaskList();
            // Spaces in the given name are passed through StrUtil.replaceSpace before the name is
            // stored.
            taskList.setTaskName(StrUtil.replaceSpace(args[1]));
            // The defaults are the EVERYDAY type and NORMAL rarity; for example, "create Wood"
            // keeps both, while "create Wood <type> rare" overwrites both.
            taskList.setType(TaskTypeEnum.EVERYDAY.getType());
            taskList.setRarity(RarityEnum.NORMAL.getType());
            if (args.length >= 3) {
                taskList.setType(TaskTypeEnum.getEnum(args[2]).getType());
            }
            if (args.length >= 4) {
                // RarityEnum.getEnum falls back to NORMAL when the name is unknown, so a bad
                // fourth argument still gives a normal draft.
                taskList.setRarity(RarityEnum.getEnum(args[3]).getType());
            }
            // The draft is stored only after the screen is open, keyed by the player's UUID.
            TaskConstants.TASK_LIST_MAP.put(player.getUniqueId(), taskList);
        } else {
            player.sendMessage(BaseUtil.getLangMsg("create.noTaskTarget"));
        }
    }
}
