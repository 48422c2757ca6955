package com.beldetec.playertask.command.function;

import com.beldetec.playertask.inventory.ShopGui;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 打开积分商城
 */
public class ShopCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "shop";
    }

    @Override
    public String permission() {
        return "playerTask.shop";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Player player = (Player) sender;
        player.openInventory(ShopGui.getInstance().createGui(player));
    }
}
