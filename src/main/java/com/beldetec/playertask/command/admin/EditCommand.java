/*
 * Handles edit, which loads an existing task by its numeric id and stores it in
 * TaskConstants.TASK_LIST_MAP under the player's UUID. It then opens the CreateDemandGui screen,
 * the same screen CreateCommand uses for new drafts. Only players can run it, and the id must
 * parse and exist.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskList;
import com.beldetec.playertask.inventory.CreateDemandGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.service.TaskListService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class EditCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "edit";
    }

    @Override
    public String permission() {
        return "playerTask.edit";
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
        // A non-numeric id gives null and stops with idFailureMsg, while a numeric id with no
        // matching row stops with idNotExist.
        Long taskId = BaseUtil.isNumericToLong(args[1]);
        if (taskId == null) {
            sender.sendMessage(BaseUtil.getLangMsg("idFailureMsg"));
            return;
        }
        TaskList taskList = TaskListService.getInstance().findById(taskId);
        if (taskList == null) {
            sender.sendMessage(BaseUtil.getLangMsg("idNotExist"));
            return;
        }
        // The task is stored before createGui is called, and it stays in the map even when no
        // screen can be built.
        TaskConstants.TASK_LIST_MAP.put(player.getUniqueId(), taskList);
        Inventory inventory = CreateDemandGui.getInstance().createGui(player);
        if (inventory != null) {
            player.closeInventory();
            player.openInventory(inventory);
        } else {
            player.sendMessage(BaseUtil.getLangMsg("create.noTaskTarget"));
        }
    }
}
