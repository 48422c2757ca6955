/*
 * Handles clicks in the shop GUI. Slots 48 and 50 page back and forward, slot 49 returns to the
 * daily task GUI, and other slots map to shop entry ids in the inventory's map. A purchase reloads
 * the entry, subtracts its price from the player's task coins and closes the inventory. It then
 * gives the item in a scheduled main-thread task and deletes entries of type ONCE.
 */
package com.beldetec.playertask.listener.gui;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.ShopTypeEnum;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.inventory.OpenGui;
import com.beldetec.playertask.inventory.ShopGui;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.IHandyClickEvent;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskCoinService;
import com.beldetec.playertask.service.TaskShopService;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @ClassName ShopClickEvent
 */
public class ShopClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        Map<Integer, Long> map = handyInventory.getMap();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Player player = handyInventory.getPlayer();
        if (event.getRawSlot() == 48) {
            // pageNum is zero-based: with pageCount 3 the pages are 0 to 2, so back does nothing
            // on page 0 and forward does nothing on page 2.
            if (pageNum > 0) {
                handyInventory.setPageNum(pageNum - 1);
                ShopGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                handyInventory.setPageNum(pageNum + 1);
                ShopGui.getInstance().setInventoryDate(handyInventory);
            }
            return;
        }
        if (event.getRawSlot() == 49) {
            // The task GUI is redrawn into the same HandyInventory.
            OpenGui.getInstance().setInventoryDate(handyInventory);
            return;
        }

        Long taskShopId = map.get(event.getRawSlot());
        if (taskShopId == null) {
            return;
        }
        // The entry is reloaded by id, so the price and item come from the stored record rather
        // than from when the page was drawn.
        TaskShop taskShop = TaskShopService.getInstance().findById(taskShopId);
        // A ONCE entry that another player has bought meanwhile is gone.
        if (taskShop == null) {
            return;
        }
        // The price is the entry amount as a long; a false result sends the low-balance message
        // and gives nothing.
        Boolean rst = TaskCoinService.getInstance().updateSubtract(player.getName(), taskShop.getAmount().longValue());
        if (rst) {
            player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
            player.closeInventory();
            reward(player, taskShop);
            // A ONCE entry is removed only after the coins were taken and the reward scheduled, so
            // a later lookup by its id finds nothing.
            if (ShopTypeEnum.ONCE.getType().equals(taskShop.getType())) {
                TaskShopService.getInstance().deleteById(taskShopId);
            }
        }else{
            player.sendMessage(BaseUtil.getLangMsg("shop.noBalanceButton"));
        }

    }


    /**
     * The item is built and added in a task on the main thread, after the inventory has already
     * been closed.
     */
    private void reward(Player player, TaskShop taskShop) {

        new BukkitRunnable() {
            @Override
            public void run() {
                ItemStack itemStack =  ItemStackUtil.itemStackDeserialize(taskShop.getItemStack());
                // If the stored stack cannot be deserialized, no item is given.
                if (itemStack==null){
                    return;
                }
                // The stack's own amount is the total to hand out, which addItem may split across
                // several stacks.
                addItem(player.getInventory(),itemStack, itemStack.getAmount());
            }

        }.runTask(PlayerTask.getInstance());

    }

    /**
     * Adds the stack in chunks no larger than the max stack size, reusing the same ItemStack. For
     * example, 150 with a max of 64 adds 64, 64, then 22. What does not fit is dropped at the
     * player's feet.
     */
    private void addItem(PlayerInventory playerInventory, ItemStack itemStack, int amount) {
        int maxStackSize = itemStack.getMaxStackSize();
        if (amount > maxStackSize) {
            itemStack.setAmount(maxStackSize);
            playerInventory.addItem(itemStack).values().forEach(item -> playerInventory.getHolder().getWorld().dropItem(playerInventory.getHolder().getLocation(), item));
            addItem(playerInventory, itemStack, amount - maxStackSize);
        } else {
            itemStack.setAmount(amount);
            playerInventory.addItem(itemStack).values().forEach(item -> playerInventory.getHolder().getWorld().dropItem(playerInventory.getHolder().getLocation(), item));
        }
    }


}
