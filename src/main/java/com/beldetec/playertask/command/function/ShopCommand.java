/*
 * Reuses OpenCommand's player check and opening step, replacing only the command name, the
 * permission and the GUI with ShopGui's.
 */
package com.beldetec.playertask.command.function;

import com.beldetec.playertask.inventory.ShopGui;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 打开积分商城
 */
public class ShopCommand extends OpenCommand {

    @Override
    public String command() {
        return "shop";
    }

    @Override
    public String permission() {
        return "playerTask.shop";
    }

    @Override
    protected Inventory createGui(Player player) {
        return ShopGui.getInstance().createGui(player);
    }
}
