/*
 * Opens a GUI for a player sender. createGui is an override hook, so a subclass keeps the player
 * check and the opening step and only swaps which inventory is built.
 */
package com.beldetec.playertask.command.function;

import com.beldetec.playertask.inventory.OpenGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 打开每日任务菜单
 */
public class OpenCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "open";
    }

    @Override
    public String permission() {
        return "playerTask.open";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Player player = (Player) sender;
        // The inventory is built fresh for each call, so it reflects the player's data at that
        // moment.
        player.openInventory(createGui(player));
    }

    /**
     * 要打开的菜单, ShopCommand 换成商城
     */
    protected Inventory createGui(Player player) {
        // The default hook returns OpenGui's menu for this player.
        return OpenGui.getInstance().createGui(player);
    }
}
