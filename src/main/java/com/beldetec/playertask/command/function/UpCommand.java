/*
 * Upgrades stored task data in place when an operator runs the up subcommand. It rewrites
 * serialized item strings for task demands, player demands, NPC player demands, item rewards and
 * shop entries, reduces block-break demands to a block type name, and fills in a missing isEver
 * flag on task NPCs. onCommand announces the start and calls up, which queues all fourteen steps
 * as one asynchronous Bukkit task and reports success after the last step. Each step re-reads its
 * table through a service singleton, so it sees the rows written by the steps before it, and
 * writes back one row at a time by id.
 */
package com.beldetec.playertask.command.function;

import com.beldetec.playertask.PlayerTask;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskNpc;
import com.beldetec.playertask.entity.TaskNpcPlayerDemand;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.command.IHandyCommandEvent;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.TaskNpcService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.service.TaskShopService;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Implements IHandyCommandEvent through three overridden methods: the subcommand name, the
 * permission node and the handler.
 */
public class UpCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        // Subcommand name this handler answers to; onCommand never reads args, so any extra
        // arguments are ignored.
        return "up";
    }

    @Override
    public String permission() {
        // Permission node returned for the up subcommand; onCommand performs no permission check
        // of its own.
        return "playerTask.up";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Sent at once on the calling thread, before the upgrade is queued, so the sender sees it
        // while the steps are still running.
        sender.sendMessage(BaseUtil.replaceChatColor("&a up命令执行中...."));
        // up() only schedules the work; the success message goes out once every step has run.
        up(sender);
    }

    public static void up(CommandSender sender) {
        // runTaskAsynchronously runs run() once on a scheduler worker thread, which keeps the
        // database reads and writes off the server's main thread. If a step throws, run() ends
        // early, so the later steps and the success message are skipped.
        new BukkitRunnable() {
            @Override
            public void run() {
                // For each demand table the old-format conversion runs first. step1 skips strings
                // containing "item" and step2 takes only those, so at the moment each step reads a
                // row, that row falls to at most one of the two.
                step1();
                step2();
                step3();
                step4();
                step5();
                // step6 is declared above step5 but is called after it, so player block-break rows
                // are re-serialized first and only then cut down to a type name, the same order as
                // step2 then step3.
                step6();
                step7();
                step8();
                step9();
                step10();
                step11();
                step12();
                step13();
                step14();
                // Reached only when all fourteen steps return normally.
                sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTask.getInstance());
    }


    /**
     * 需求物品由旧的序列化格式转换为新格式
     */
    private static void step1() {
        // An empty result ends the step before any write.
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        for (TaskDemand taskDemand : taskDemands) {
            // Skips KILL and KILL_NORMAL demands (type compared ignoring case), rows with an empty
            // item string, and strings containing "item", which are left for step2.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskDemand.getType()) || StrUtil.isEmpty(taskDemand.getItemStack()) || taskDemand.getItemStack().contains("item")) {
                continue;
            }
            // Only strings of 50 or more characters are decoded with the Bukkit object serializer.
            // A shorter string without "item", for example one of 20 characters, is left untouched
            // by this step.
            if (taskDemand.getItemStack().length() >= 50) {
                // The row keeps its id; only its item string is replaced with the ItemStackUtil
                // encoding of the decoded stack.
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskDemandService.getInstance().updateItemStack(itemStackStr, taskDemand.getId());
            }
        }
    }

    /**
     * 需求物品重新序列化
     */
    private static void step2() {
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        for (TaskDemand taskDemand : taskDemands) {
            // Same exclusions as step1, but the last test is inverted: only strings containing
            // "item" are re-serialized. That includes block-break demands, which step3 then
            // narrows.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskDemand.getType()) || StrUtil.isEmpty(taskDemand.getItemStack()) || !taskDemand.getItemStack().contains("item")) {
                continue;
            }
            // Round-trips the string through ItemStackUtil, so the stored value becomes whatever
            // itemStackSerialize currently produces for the decoded stack.
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskDemandService.getInstance().updateItemStack(itemStackStr, taskDemand.getId());
        }

    }

    /**
     * 破坏方块需求只保存方块类型名
     */
    private static void step3() {
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        for (TaskDemand taskDemand : taskDemands) {
            // Only BLOCK_BREAK rows whose string still contains "item" are touched, so rows
            // already reduced to an uppercase Material name are passed over.
            if (DemandTypeEnum.BLOCK_BREAK.getType().equalsIgnoreCase(taskDemand.getType()) && taskDemand.getItemStack().contains("item")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
                // Stores getType().name(), the Material enum constant name, in place of the full
                // serialized stack, so amount and meta are no longer kept.
                TaskDemandService.getInstance().updateItemStack(itemStack.getType().name(), taskDemand.getId());
            }
        }
    }

    /**
     * 玩家需求物品由旧的序列化格式转换为新格式
     */
    private static void step4() {
        List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            return;
        }
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            // Same filters and 50-character threshold as step1, applied to the player demand rows.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskPlayerDemand.getType()) || StrUtil.isEmpty(taskPlayerDemand.getItemStack()) || taskPlayerDemand.getItemStack().contains("item")) {
                continue;
            }
            if (taskPlayerDemand.getItemStack().length() >= 50) {
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskPlayerDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskPlayerDemand.getId());
            }
        }
    }

    /**
     * 玩家破坏方块需求只保存方块类型名
     */
    private static void step6() {
        List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            return;
        }
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            // Runs after step5 even though it is declared first, so the string it decodes has
            // already been re-serialized by step5.
            if (DemandTypeEnum.BLOCK_BREAK.getType().equalsIgnoreCase(taskPlayerDemand.getType()) && taskPlayerDemand.getItemStack().contains("item")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                TaskPlayerDemandService.getInstance().updateItemStack(itemStack.getType().name(), taskPlayerDemand.getId());
            }
        }
    }

    /**
     * 玩家需求物品重新序列化
     */
    private static void step5() {
        List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            return;
        }
        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            // Mirror of step2 for player demand rows: only strings containing "item" are
            // rewritten, and block-break rows are included.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskPlayerDemand.getType()) || StrUtil.isEmpty(taskPlayerDemand.getItemStack()) || !taskPlayerDemand.getItemStack().contains("item")) {
                continue;
            }
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskPlayerDemand.getId());
        }

    }

    /**
     * 物品奖励由旧的序列化格式转换为新格式
     */
    private static void step7() {
        // Only rewards of the ITEM_STACK type are loaded, so rows of other reward types keep
        // whatever they store.
        List<TaskRewards> taskRewards = TaskRewardsService.getInstance().selectByType(RewardTypeEnum.ITEM_STACK.getType());
        if (CollUtil.isEmpty(taskRewards)) {
            return;
        }
        for (TaskRewards taskReward : taskRewards) {
            // Unlike the demand steps there is no 50-character threshold: every non-empty string
            // without "item" is decoded with the Bukkit object serializer.
            if (!StrUtil.isEmpty(taskReward.getItemStack()) && !taskReward.getItemStack().contains("item")) {
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskReward.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskRewardsService.getInstance().updateItemStack(itemStackStr, taskReward.getId());
            }
        }
    }

    /**
     * 物品奖励重新序列化
     */
    private static void step8() {
        List<TaskRewards> taskRewards = TaskRewardsService.getInstance().selectByType(RewardTypeEnum.ITEM_STACK.getType());
        if (CollUtil.isEmpty(taskRewards)) {
            return;
        }
        for (TaskRewards taskReward : taskRewards) {
            // The complement of step7's test on the same string. The rows are read again, so
            // values written by step7 are tested afresh here.
            if (!StrUtil.isEmpty(taskReward.getItemStack()) && taskReward.getItemStack().contains("item")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskReward.getItemStack());
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskRewardsService.getInstance().updateItemStack(itemStackStr, taskReward.getId());
            }
        }
    }

    /**
     * 商店物品由旧的序列化格式转换为新格式
     */
    private static void step9() {
        // Shop rows are not filtered by type; every row is considered.
        List<TaskShop> taskShops = TaskShopService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskShops)) {
            return;
        }
        for (TaskShop taskShop : taskShops) {
            // As in step7, no length threshold applies to shop strings.
            if (!StrUtil.isEmpty(taskShop.getItemStack()) && !taskShop.getItemStack().contains("item")) {
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskShop.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskShopService.getInstance().updateItemStack(itemStackStr, taskShop.getId());
            }
        }
    }

    /**
     * 商店物品重新序列化
     */
    private static void step10() {
        List<TaskShop> taskShops = TaskShopService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskShops)) {
            return;
        }
        for (TaskShop taskShop : taskShops) {
            // Written as an early continue, but it selects the same rows as step8's test:
            // non-empty strings containing "item".
            if (StrUtil.isEmpty(taskShop.getItemStack()) || !taskShop.getItemStack().contains("item")) {
                continue;
            }
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskShop.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskShopService.getInstance().updateItemStack(itemStackStr, taskShop.getId());
        }
    }

    /**
     * TaskNpcPlayerDemand 数据升级: 旧的序列化格式转换为新格式
     */
    private static void step11() {
        List<TaskNpcPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
            return;
        }
        for (TaskNpcPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
            // Same logic as step1 and step4, here for the NPC player demand rows.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) || StrUtil.isEmpty(taskNpcPlayerDemand.getItemStack()) || taskNpcPlayerDemand.getItemStack().contains("item")) {
                continue;
            }
            if (taskNpcPlayerDemand.getItemStack().length() >= 50) {
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskNpcPlayerDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskNpcPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskNpcPlayerDemand.getId());
            }
        }
    }

    /**
     * TaskNpcPlayerDemand 数据升级: 破坏方块需求只保存方块类型名
     */
    private static void step12() {
        List<TaskNpcPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
            return;
        }
        for (TaskNpcPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
            // For this table the block-break reduction is called before the re-serialization in
            // step13, unlike the other two demand tables. Its input is therefore the string left
            // by step11.
            if (DemandTypeEnum.BLOCK_BREAK.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) && taskNpcPlayerDemand.getItemStack().contains("item")) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
                TaskNpcPlayerDemandService.getInstance().updateItemStack(itemStack.getType().name(), taskNpcPlayerDemand.getId());
            }
        }
    }

    /**
     * TaskNpcPlayerDemand 数据升级: 重新序列化
     */
    private static void step13() {
        List<TaskNpcPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isEmpty(taskNpcPlayerDemands)) {
            return;
        }
        for (TaskNpcPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
            // Block-break rows already reduced by step12 hold an uppercase type name without
            // "item", so this test skips them and only the other item demands are re-serialized.
            if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) || StrUtil.isEmpty(taskNpcPlayerDemand.getItemStack()) || !taskNpcPlayerDemand.getItemStack().contains("item")) {
                continue;
            }
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskNpcPlayerDemand.getItemStack());
            String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
            TaskNpcPlayerDemandService.getInstance().updateItemStack(itemStackStr, taskNpcPlayerDemand.getId());
        }
    }

    /**
     * TaskNpc 数据升级: isEver 为空时设为 1
     */
    private static void step14() {
        // Uses findAll rather than selectAll; only NPCs whose isEver is null are written.
        List<TaskNpc> taskNpcList = TaskNpcService.getInstance().findAll();
        if (CollUtil.isEmpty(taskNpcList)) {
            return;
        }
        for (TaskNpc taskNpc : taskNpcList) {
            // A null isEver becomes 1; rows that already hold any value, including 0, are left
            // unchanged.
            if (taskNpc.getIsEver() == null) {
                taskNpc.setIsEver(1);
                // The whole entity is passed to the by-id update, carrying both the id and the new
                // isEver value.
                TaskNpcService.getInstance().updateIsEverById(taskNpc);
            }
        }
    }

}
