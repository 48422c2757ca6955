/*
 * Rewrites stored item strings in five tables: each record whose string contains "item:" is
 * deserialized with ItemStackUtil, reserialized, and saved back by id through that table's
 * service. up() runs the steps one after another and logs the elapsed time. The three demand
 * tables also store a lowercased string for KILL_NORMAL entries. Rewards are limited to the
 * ITEM_STACK type, and those with an empty string are deleted.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskNpcPlayerDemand;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.lib.util.MessageUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.service.TaskShopService;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class UpUtil {

    /**
     * Being static synchronized, concurrent calls queue on the UpUtil class lock, so two passes
     * never update the same rows at once.
     */
    public synchronized static void up() {
        // The start time feeds the completion message, which reports elapsed milliseconds, e.g.
        // start 1000 and finish 1250 logs 250.
        long start = System.currentTimeMillis();
        MessageUtil.sendConsoleMessage(ChatColor.GREEN + "初始化数据中！");
        step1();
        step2();
        step3();
        step4();
        step5();
        MessageUtil.sendConsoleMessage(ChatColor.GREEN + "初始化数据完成,用时:" + (System.currentTimeMillis() - start) + "毫秒");
    }

    /**
     * 对任务管理表TaskDemand升级
     */
    private static void step1() {
        // Loads every task definition; an empty result ends this step without touching anything.
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        for (TaskDemand taskDemand : taskDemands) {
            // Only strings containing the "item:" marker are converted; all others are left as
            // stored.
            if (taskDemand.getItemStack().contains("item:")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskDemandService.getInstance().updateItemStack(itemStackStr, taskDemand.getId());
            }
            // The type match ignores case, and the value written is the entity's in-memory string
            // lowercased, looked up by the same id.
            if (DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskDemand.getType())) {
                TaskDemandService.getInstance().updateItemStack(taskDemand.getItemStack().toLowerCase(), taskDemand.getId());
            }
        }
    }

    /**
     * 对进行中任务升级
     */
    private static void step2() {
        // Applies the same conversion as step1 to players' in-progress demands.
        List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            return;
        }
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            if (taskPlayerDemand.getItemStack().contains("item:")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskPlayerDemand.getId());
            }
            if (DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskPlayerDemand.getType())) {
                TaskPlayerDemandService.getInstance().updateItemStack(taskPlayerDemand.getItemStack().toLowerCase(), taskPlayerDemand.getId());
            }
        }
    }

    /**
     * 对任务奖励升级
     */
    private static void step3() {
        // Selects only rewards of the ITEM_STACK type, so other reward kinds are never read or
        // changed here.
        List<TaskRewards> taskRewards = TaskRewardsService.getInstance().selectByType(RewardTypeEnum.ITEM_STACK.getType());
        if (CollUtil.isEmpty(taskRewards)) {
            return;
        }
        for (TaskRewards taskReward : taskRewards) {
            // A reward of this type with no item string is removed and its id logged; continue
            // skips the conversion for it.
            if (StrUtil.isEmpty(taskReward.getItemStack())) {
                TaskRewardsService.getInstance().deleteById(taskReward.getId());
                MessageUtil.sendConsoleMessage("出现错误任务奖励配置已自动删除,ID:" + taskReward.getId());
                continue;
            }
            // Rewards without the marker are skipped.
            if (!taskReward.getItemStack().contains("item:")) {
                continue;
            }
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskReward.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskRewardsService.getInstance().updateItemStack(itemStackStr, taskReward.getId());
        }
    }

    /**
     * 对商店商品升级
     */
    private static void step4() {
        // Shop items get only the item-string conversion; there is no type check here.
        List<TaskShop> taskShops = TaskShopService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskShops)) {
            return;
        }
        for (TaskShop taskShop : taskShops) {
            if (!taskShop.getItemStack().contains("item:")) {
                continue;
            }
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskShop.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskShopService.getInstance().updateItemStack(itemStackStr, taskShop.getId());
        }
    }

    /**
     * 对TaskNpcPlayerDemand升级
     */
    private static void step5() {
        // Same two-part handling as step1, applied to NPC player demand records.
        List<TaskNpcPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
            return;
        }
        for (TaskNpcPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
            if (taskNpcPlayerDemand.getItemStack().contains("item:")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskNpcPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskNpcPlayerDemand.getId());
            }
            // A KILL_NORMAL record is stored lowercased, matched on its id.
            if (DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType())) {
                TaskNpcPlayerDemandService.getInstance().updateItemStack(taskNpcPlayerDemand.getItemStack().toLowerCase(), taskNpcPlayerDemand.getId());
            }
        }
    }

}
