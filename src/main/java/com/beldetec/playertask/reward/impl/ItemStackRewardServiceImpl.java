/*
 * Gives a player the item stored on a reward entry, multiplied by vipReward for players with
 * playerTask.vip. The amount is split into stacks no larger than the item's maximum, and whatever
 * does not fit is dropped at the player's location. The grant runs as a synchronous Bukkit task on
 * the server thread, because it touches the inventory and the world.
 */
package com.beldetec.playertask.reward.impl;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.reward.IRewardService;
import com.beldetec.playertask.util.ConfigUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 物品奖励服务
 *
 **/
public class ItemStackRewardServiceImpl implements IRewardService {

    @Override
    public void reward(final Player player, final TaskRewards taskRewards) {
        new BukkitRunnable() {

            @Override
            public void run() {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                // An entry whose stored item cannot be deserialised grants nothing.
                if (itemStack == null) {
                    return;
                }
                Integer amount = taskRewards.getAmount();
                if (player.hasPermission("playerTask.vip")) {
                    int vipReward = ConfigUtil.config.getInt("vipReward");
                    amount *= vipReward;
                }

                addItem(player.getInventory(), itemStack, amount);

            }
        }.runTask(PlayerTask.getInstance());
    }

    /**
     * 给玩家增加物品, 放不下的掉落在玩家脚下
     *
     * @param playerInventory
     * @param itemStack
     * @param amount
     */
    private void addItem(PlayerInventory playerInventory, ItemStack itemStack, int amount) {
        // 获取最大堆叠数
        int maxStackSize = itemStack.getMaxStackSize();
        // 如果大于 最大堆叠数
        if (amount > maxStackSize) {
            // 设置当前最大堆叠数
            itemStack.setAmount(maxStackSize);
            // addItem returns the stacks it could not place, and each one is dropped at the
            // holder's location. Example: 100 of an item that stacks to 64 adds 64 here, then
            // recurses with 36.
            playerInventory.addItem(itemStack).values().forEach(item -> playerInventory.getHolder().getWorld().dropItem(playerInventory.getHolder().getLocation(), item));
            // 剩余数量继续堆叠
            addItem(playerInventory, itemStack, amount - maxStackSize);
        } else {
            // The last or only stack carries the remainder. An amount of 0 or less also lands in
            // this branch.
            itemStack.setAmount(amount);
            playerInventory.addItem(itemStack).values().forEach(item -> playerInventory.getHolder().getWorld().dropItem(playerInventory.getHolder().getLocation(), item));
        }
    }

}
