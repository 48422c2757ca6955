/*
 * Puts the item in the player's hand on sale in the points shop. It checks the arguments, the
 * sender, the price and that the hand is not empty, then serialises the stack into a TaskShop and
 * saves it through TaskShopService, which reports success or failure.
 */
package com.beldetec.playertask.command.admin;

import com.beldetec.playertask.constants.ShopTypeEnum;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskShopService;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 上架手中物品到积分商城: addShop once|infinite 价格 (数量随手中物品)
 */
public class AddShopCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "addShop";
    }

    @Override
    public String permission() {
        return "playerTask.addShop";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // 未知类型回复消息, 而不是让 getEnum 抛出
        if (args.length < 3 || ShopTypeEnum.getEnum().stream().noneMatch(args[1]::equalsIgnoreCase)) {
            // Arguments are checked before the sender type, so a console with bad arguments gets
            // the parameter message rather than the not-a-player one.
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        if (BaseUtil.isNotPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }
        Integer price = BaseUtil.isNumericToInt(args[2]);
        if (price == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        // The stack is serialised as it is, so its count travels with the listing.
        ItemStack itemInMainHand = ((Player) sender).getInventory().getItemInHand();
        if (Material.AIR.equals(itemInMainHand.getType())) {
            sender.sendMessage(BaseUtil.getLangMsg("noAir"));
            return;
        }
        TaskShop taskShop = new TaskShop();
        // getEnum(args[1]) cannot miss here, because the same case-insensitive match was confirmed
        // before any other step.
        taskShop.setType(ShopTypeEnum.getEnum(args[1]).getType());
        taskShop.setAmount(price);
        taskShop.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
        // The boolean from add picks between the success and failure messages.
        sender.sendMessage(BaseUtil.getLangMsg(TaskShopService.getInstance().add(taskShop) ? "succeedMsg" : "failureMsg"));
    }
}
