/*
 * Admin browse command that maps args[1] to one of five view GUIs, builds that GUI for the player
 * and shows it.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.inventory.ViewDemandGui;
import com.beldetec.playertask.inventory.ViewListGui;
import com.beldetec.playertask.inventory.ViewNpcGui;
import com.beldetec.playertask.inventory.ViewRewardsGui;
import com.beldetec.playertask.inventory.ViewShopGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 浏览命令: view <list|demand|reward|npc|shop>, 打开对应的浏览界面 (点击条目删除)
 */
public class ViewCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "view";
    }

    @Override
    public String permission() {
        return "playerTask.view";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Player player = (Player) sender;
        // Every switch branch either assigns inventory or returns, which Java requires before the
        // later openInventory call can use the variable.
        Inventory inventory;
        // Lower-casing makes the match case-insensitive, so "Shop" and "SHOP" both reach the shop
        // case. An unknown name replies with the parameter message and returns before any
        // inventory is built.
        switch (args[1].toLowerCase()) {
            case "list":
                inventory = ViewListGui.getInstance().createGui(player);
                break;
            case "demand":
                inventory = ViewDemandGui.getInstance().createGui(player);
                break;
            case "reward":
                inventory = ViewRewardsGui.getInstance().createGui(player);
                break;
            case "npc":
                inventory = ViewNpcGui.getInstance().createGui(player);
                break;
            case "shop":
                inventory = ViewShopGui.getInstance().createGui(player);
                break;
            default:
                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                return;
        }
        // Any menu the player already has open is closed first, so the new view replaces it
        // instead of stacking on it.
        player.closeInventory();
        player.openInventory(inventory);
    }
}
