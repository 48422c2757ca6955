/*
 * Builds and refreshes each online player's task state and turns tasks into inventory items.
 * taskPut merges daily, NPC and reel tasks into TaskConstants.TASK_PLAYER_MAP under the player's
 * UUID. The createTaskItemStack overloads all render through one private builder that fills a
 * language-config lore template placeholder by placeholder. taskSchedule writes progress through
 * the service for the task's origin. If that write succeeds, it sends action-bar and completion
 * messages using the pre-update amount plus the delta, then rebuilds the cache with taskPut.
 * updateItem is a batch migration of stored item strings into the ItemStackUtil format.
 */
package com.beldetec.playertask.util;

import com.beldetec.playertask.api.PlayerTaskApi;
import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.RarityEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskPlayer;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskReel;
import com.beldetec.playertask.entity.TaskReelPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.api.MessageApi;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.DateUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskDemandService;
import com.beldetec.playertask.service.TaskPlayerDemandService;
import com.beldetec.playertask.service.TaskPlayerService;
import com.beldetec.playertask.service.TaskReelPlayerDemandService;
import com.beldetec.playertask.service.TaskReelService;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.service.TaskShopService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerDemandService;
import com.beldetec.playertask.service.npc.TaskNpcPlayerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 任务工具
 */
public class TaskUtil {

    /**
     * 更新玩家任务
     *
     * @param player 玩家
     */
    public static void taskPut(Player player) {
        String playerName = player.getName();
        // Daily tasks for today are loaded first. NPC and reel tasks are appended to this same
        // list, so it must be mutable. The cached order is daily, then NPC, then reel.
        List<TaskPlayer> taskPlayers = TaskPlayerService.getInstance().findByPlayer(playerName, DateUtil.getToday(), false);
        //npc任务与卷轴任务
        List<TaskPlayer> taskNpcPlayers = TaskNpcPlayerService.getInstance().findByPlayer(playerName);
        List<TaskPlayer> taskPlayerList = TaskReelService.getInstance().findByPlayer(playerName);
        taskPlayers.addAll(taskNpcPlayers);
        taskPlayers.addAll(taskPlayerList);
        // put replaces the player's whole entry, so each call rebuilds the cache from the store
        // rather than merging into stale data.
        TaskConstants.TASK_PLAYER_MAP.put(player.getUniqueId(), taskPlayers);
    }

    /**
     * vip玩家判定
     *
     * @param player 玩家
     * @return vip系数
     */
    public static int isVip(Player player) {
        // A factor of 1 means no bonus. The reward lore shows the plain amount only when the
        // factor is exactly 1. Players without the permission always get 1, and the config is read
        // only for those who have it.
        int vipReward = 1;
        if (player.hasPermission("playerTask.vip")) {
            vipReward = ConfigUtil.config.getInt("vipReward");
        }
        return vipReward;
    }

    /**
     * 卷轴更新
     *
     * @param player                玩家
     * @param reelId                卷轴id
     * @param playerReelId          玩家卷轴id (LURE附魔等级)
     * @param taskPlayerDemandId    任务需求id
     * @param completionAmount      完成数量
     * @return 是否找到并更新卷轴
     */
    public static boolean reelUpdate(Player player, int reelId, int playerReelId, Long taskPlayerDemandId, Integer completionAmount) {
        // The material is resolved exactly as in createTaskItemStack(TaskReel), so reel items are
        // matched by the same material they were built with. PAPER is the fallback when the key is
        // empty.
        Material material = Material.PAPER;
        String materialStr = ConfigUtil.materialConfig.getString("reel.material");
        if (StrUtil.isNotEmpty(materialStr)) {
            material = ItemStackUtil.getMaterial(materialStr, Material.PAPER);
        }
        PlayerInventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();
        // Scans every inventory slot and stops at the first item that passes all the checks below.
        for (ItemStack itemStack : contents) {
            if (itemStack == null) {
                continue;
            }
            if (!itemStack.getType().equals(material)) {
                continue;
            }
            // Only single items count as reels, because the meta written below would apply to the
            // whole stack.
            if (itemStack.getAmount() > 1) {
                continue;
            }
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            //卷轴id存放在LURE附魔等级中
            int enchantLevel = itemMeta.getEnchantLevel(Enchantment.LURE);
            // Level 0 means the item has no LURE enchant, so it is not a reel. For example,
            // playerReelId 7 matches only an item carrying LURE level 7, as written by
            // createTaskItemStack(TaskReel).
            if (enchantLevel == 0) {
                continue;
            }
            if (enchantLevel != playerReelId) {
                continue;
            }
            //先更新任务需求玩家
            TaskReelPlayerDemandService.getInstance().updateCompletionAmount(taskPlayerDemandId.intValue(), completionAmount);
            //卷轴更新
            TaskReel taskReel = TaskReelService.getInstance().findById(reelId);
            // The reel succeeds only if every demand has completionAmount >= amount, and a reel
            // with no demands counts as success. For example, demands at 5/5 and 2/3 give false,
            // and 0 is stored.
            boolean rst = true;
            if (CollUtil.isNotEmpty(taskReel.getTaskReelPlayerDemands())) {
                for (TaskReelPlayerDemand taskReelPlayerDemand : taskReel.getTaskReelPlayerDemands()) {
                    if (taskReelPlayerDemand.getCompletionAmount() < taskReelPlayerDemand.getAmount()) {
                        rst = false;
                        break;
                    }
                }
            }
            // The loaded object is updated as well, so the rebuilt item's DURABILITY level
            // reflects the new success flag without another query.
            taskReel.setDemandSuccess(rst ? 1 : 0);
            TaskReelService.getInstance().updateDemandSuccess(reelId, rst ? 1 : 0);
            //卷轴更新信息
            ItemStack taskItemStack = TaskUtil.createTaskItemStack(taskReel);
            // Only the meta is copied onto the existing stack, so the item keeps its slot and
            // amount. updateInventory then pushes the change to the client.
            itemStack.setItemMeta(taskItemStack.getItemMeta());
            player.updateInventory();
            return true;
        }
        // No matching reel item returns false, so taskSchedule sends no message and does not
        // refresh the cache.
        return false;
    }

    /**
     * 卷轴创建
     *
     * @param taskReel 卷轴信息
     * @return 卷轴物品
     */
    public static ItemStack createTaskItemStack(TaskReel taskReel) {
        //获取材料
        Material material = Material.PAPER;
        String materialStr = ConfigUtil.materialConfig.getString("reel.material");
        if (StrUtil.isNotEmpty(materialStr)) {
            material = ItemStackUtil.getMaterial(materialStr, Material.PAPER);
        }
        // The reel model-data id comes from one shared key, unlike task items, which use a
        // per-task key.
        int customModelDataId = ConfigUtil.materialConfig.getInt("reel.custom-model-data");
        //查询奖励
        List<TaskRewards> taskRewardsList = TaskRewardsService.getInstance().findByIds(StrUtil.strToLongList(taskReel.getTaskRewards()));
        //构建玩家任务
        TaskPlayer taskPlayer = new TaskPlayer();
        taskPlayer.setTaskId(taskReel.getTaskId().longValue());
        taskPlayer.setPlayerName(taskReel.getPlayerName());
        taskPlayer.setTaskName(taskReel.getTaskName());
        taskPlayer.setTaskDemand(taskReel.getTaskDemand());
        taskPlayer.setTaskRewards(taskReel.getTaskRewards());
        taskPlayer.setStatus(taskReel.getStatus() == 1);
        taskPlayer.setDescription(taskReel.getDescription());
        List<TaskPlayerDemand> taskPlayerDemands = new ArrayList<>();
        if (CollUtil.isNotEmpty(taskReel.getTaskReelPlayerDemands())) {
            // Demand copies carry type, progress, amount and the target string but no id. This is
            // enough for lore rendering, which never reads ids.
            for (TaskReelPlayerDemand taskDemand : taskReel.getTaskReelPlayerDemands()) {
                TaskPlayerDemand taskPlayerDemand = new TaskPlayerDemand();
                taskPlayerDemand.setType(taskDemand.getType());
                taskPlayerDemand.setCompletionAmount(taskDemand.getCompletionAmount());
                taskPlayerDemand.setAmount(taskDemand.getAmount());
                taskPlayerDemand.setItemStack(taskDemand.getItemStack());
                taskPlayerDemands.add(taskPlayerDemand);
            }
        }
        taskPlayer.setTaskPlayerDemands(taskPlayerDemands);
        taskPlayer.setTaskRewardsList(taskRewardsList);
        taskPlayer.setRarity(taskReel.getRarity());
        //获取语言
        List<String> taskLore = ConfigUtil.langConfig.getStringList("reel.taskLore");
        // The reel is rendered with a factor of 1, so its reward lore always shows unmultiplied
        // amounts.
        ItemStack taskItemStack = createTaskItemStack(material, customModelDataId, 1, taskPlayer, taskLore);
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(taskItemStack);
        // The LURE level holds the player reel id that reelUpdate matches on, and the DURABILITY
        // level holds the 0/1 success flag. The true argument lets addEnchant set levels beyond
        // vanilla limits, and hideEnchant keeps both out of the tooltip.
        itemMeta.addEnchant(Enchantment.LURE, taskReel.getPlayerReelId(), true);
        itemMeta.addEnchant(Enchantment.DURABILITY, taskReel.getDemandSuccess(), true);
        ItemStackUtil.hideEnchant(itemMeta);
        taskItemStack.setItemMeta(itemMeta);
        return taskItemStack;
    }

    /**
     * 任务物品创建
     * @param vipReward vip奖励系数
     * @param taskPlayer 任务
     * @return 任务物品
     */
    public static ItemStack createTaskItemStack(int vipReward, TaskPlayer taskPlayer) {
        Material material = Material.PAPER;
        //材料配置文件
        String materialStr = ConfigUtil.materialConfig.getString(taskPlayer.getTaskId().toString());
        if (StrUtil.isNotEmpty(materialStr)) {
            material = ItemStackUtil.getMaterial(materialStr,  Material.PAPER);
        }
        int customModelDataId = ConfigUtil.materialConfig.getInt(taskPlayer.getTaskId() + "_custom-model-data");
        // Normal task items use the "open.taskLore" template, while reels use "reel.taskLore".
        List<String> taskLore = ConfigUtil.langConfig.getStringList("open.taskLore");
        return createTaskItemStack(material, customModelDataId, vipReward, taskPlayer, taskLore);
    }

    /**
     * 任务物品创建
     * @param material 材料
     * @param customModelDataId
     * @param vipReward vip放大系数
     * @param taskPlayer
     * @param taskLore
     * @return 任务物品
     */
    private static ItemStack createTaskItemStack(Material material, int customModelDataId, int vipReward, TaskPlayer taskPlayer, List<String> taskLore) {
        //根据类型获取物品
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(taskPlayer.getTaskName()));
        List<String> loreList = new ArrayList<>();
        /*根据语言获取lore与占位符替换*/
        for (String lore : taskLore) {
            if (lore.contains("taskTarget")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "taskTarget", vipReward));
            } else if (lore.contains("taskReward")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "taskReward", vipReward));
            } else if (lore.contains("taskSchedule")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "taskSchedule", vipReward));
            } else if (lore.contains("buyButton")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "buyButton", vipReward));
            } else if (lore.contains("taskName")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "taskName", vipReward));
            } else if (lore.contains("rarity")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "rarity", vipReward));
            } else if (lore.contains("bindPlayer")) {
               loreList.addAll(getReplaceLore(lore, taskPlayer, "bindPlayer", vipReward));
            } else if (lore.contains("reelButton")) {
                loreList.addAll(getReplaceLore(lore, taskPlayer, "reelButton", vipReward));
            } else if (lore.contains("description")) {
                // The description may span several lines, and each one becomes its own lore line.
                loreList.addAll(getDescription(lore, taskPlayer.getDescription()));
            } else {
                // Lines without a known placeholder are copied unchanged.
                loreList.add(lore);
            }
        }
        // Colour codes are translated once, after all substitution, so values inserted from tasks
        // and config are coloured too.
        itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
        //完成状态
        if (taskPlayer.getStatus()) {
            // A completed task is visually marked through ItemStackUtil.setEnchant.
            ItemStackUtil.setEnchant(itemMeta);
        }
        itemStack.setItemMeta(ItemStackUtil.setCustomModelData(itemMeta, customModelDataId));
        return itemStack;
    }


    /**
     * 玩家任务进度更新
     *
     * @param player               玩家
     * @param taskPlayer           任务
     * @param taskPlayerDemand     需求
     * @param completionAmount     更新数量
     */
    public static void taskSchedule(Player player, TaskPlayer taskPlayer, TaskPlayerDemand taskPlayerDemand, Integer completionAmount) {
        //更新结果
        Boolean rst;
        // The store is chosen by task origin: npcId routes to the NPC table, reelId to the reel
        // item, and anything else to the daily table. The NPC and daily services receive the delta
        // as passed. The reel path gets the absolute total, for example current 3 plus delta 2
        // gives 5.
        if (taskPlayer.getNpcId() != null) {
            //npc类型获取数据库修改
            rst = TaskNpcPlayerDemandService.getInstance().updateCompletionAmount(taskPlayerDemand.getId(), completionAmount);
        } else if (taskPlayer.getReelId() != null) {
            rst = TaskUtil.reelUpdate(player, taskPlayer.getReelId(), taskPlayer.getPlayerReelId(), taskPlayerDemand.getId(), taskPlayerDemand.getCompletionAmount() + completionAmount);
        } else {
            rst = TaskPlayerDemandService.getInstance().updateCompletionAmount(taskPlayerDemand.getId(), completionAmount);
        }
        //修改成功
        if (rst) {
            // 通知
            sendTaskMsg(player, taskPlayer, taskPlayerDemand, completionAmount);
            //刷新缓存
            TaskUtil.taskPut(player);
        }
    }

    /**
     * 通知
     *
     * @param player               玩家
     * @param taskPlayer 任务
     * @param taskPlayerDemand     需求
     * @param num         数量
     */
    private static void sendTaskMsg(Player player, TaskPlayer taskPlayer, TaskPlayerDemand taskPlayerDemand, Integer num) {
        //更改之后进度通知
        DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskPlayerDemand.getType());
        String msg;
        // Each message has the form "<type name> <new total>/<amount> <target>". For example,
        // completion 3 plus num 2 with amount 5 shows 5/5. Unlike the schedule lore, this total is
        // not clamped, so it can read 6/5.
        switch (demandTypeEnum) {
            case KILL:
                //杀死指定怪物
                msg = demandTypeEnum.getTypeName() + " " + (taskPlayerDemand.getCompletionAmount() + num) + "/" + taskPlayerDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskPlayerDemand.getItemStack());
                break;
            case KILL_NORMAL:
                String name = taskPlayerDemand.getItemStack();
                // For KILL_NORMAL, the raw name is looked up in monsterConfig, and the raw value
                // is shown when no mapping exists.
                String monsterName = ConfigUtil.monsterConfig.getString(taskPlayerDemand.getItemStack());
                if (StrUtil.isNotEmpty(monsterName)) {
                    name = monsterName;
                }
                msg = demandTypeEnum.getTypeName() + " " + (taskPlayerDemand.getCompletionAmount() + num) + "/" + taskPlayerDemand.getAmount() + " " + name;
                break;
            default:
                // For all other types, the string is a serialized item. Its display name is shown,
                // falling back to the material name.
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                String displayName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString());
                msg = demandTypeEnum.getTypeName() + " " + (taskPlayerDemand.getCompletionAmount() + num) + "/" + taskPlayerDemand.getAmount() + " " + displayName;
                break;
        }
        MessageApi.sendActionbar(player, msg);
        // This per-demand notice fires whenever the new total is at or above the amount, not only
        // when the amount is first crossed.
        if ((taskPlayerDemand.getCompletionAmount() + num) >= taskPlayerDemand.getAmount()) {
            //任务完成
            PlayerTaskApi.getInstance().sendTaskManagerMsg(player, taskPlayer.getTaskName());
        }
        //整个任务完成
        int number = 0;
        for (TaskPlayerDemand playerDemand : taskPlayer.getTaskPlayerDemands()) {
            if (playerDemand.getId().equals(taskPlayerDemand.getId())) {
                if ((taskPlayerDemand.getCompletionAmount() + num) >= playerDemand.getAmount()) {
                    number++;
                }
            } else {
                if (playerDemand.getCompletionAmount() >= playerDemand.getAmount()) {
                    number++;
                }
            }
        }
        if (taskPlayer.getTaskPlayerDemands().size() == number) {
            //任务完成提示
            PlayerTaskApi.getInstance().sendTaskFinishMsg(player, taskPlayer.getTaskName());
        }
    }

    /**
     * 数据库物品转换
     */
    public static void updateItem() {
        // Converts stored item strings to the ItemStackUtil format. Kill demands are skipped
        // because their field holds a mob name, not an item. Values that already contain "item"
        // are treated as converted, so running this again leaves them unchanged; so are short
        // demand values: the bare block names that "up" stores, enchantment and shear targets.
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectAll();
        // Five tables are migrated in turn: demands, player demands, rewards, shop and NPC player
        // demands. Each row is converted independently and written back by its id.
        if (CollUtil.isNotEmpty(taskDemands)){
            for (TaskDemand taskDemand : taskDemands) {
                if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskDemand.getType())) {
                    continue;
                }
                if (StrUtil.isEmpty(taskDemand.getItemStack())) {
                    continue;
                }
                if (taskDemand.getItemStack().contains("item") || taskDemand.getItemStack().length() < 50) {
                    continue;
                }
                // The old value is read with BukkitObjectSerializerUtil and rewritten with
                // ItemStackUtil.itemStackSerialize, the format itemStackDeserialize reads when
                // lore is rendered.
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskDemandService.getInstance().updateItemStack(itemStackStr,taskDemand.getId());
            }
        }
        List<TaskPlayerDemand> taskPlayerDemands = TaskPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isNotEmpty(taskPlayerDemands)){
            for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
                if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskPlayerDemand.getType())) {
                    continue;
                }
                if (StrUtil.isEmpty(taskPlayerDemand.getItemStack())) {
                    continue;
                }
                if (taskPlayerDemand.getItemStack().contains("item") || taskPlayerDemand.getItemStack().length() < 50) {
                    continue;
                }
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskPlayerDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskPlayerDemandService.getInstance().updateItemStack(itemStackStr,taskPlayerDemand.getId());
            }
        }
        List<TaskRewards> taskRewards = TaskRewardsService.getInstance().selectAll();
        if (CollUtil.isNotEmpty(taskRewards)){
            for (TaskRewards taskReward : taskRewards) {
                // Only item-stack rewards hold items. They are skipped only by the "item" marker,
                // with no length test.
                if (RewardTypeEnum.ITEM_STACK.getType().equalsIgnoreCase(taskReward.getType())){
                    if (StrUtil.isEmpty(taskReward.getItemStack())) {
                        continue;
                    }
                    if (taskReward.getItemStack().contains("item")) {
                        continue;
                    }
                    ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskReward.getItemStack(), ItemStack.class);
                    String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                    TaskRewardsService.getInstance().updateItemStack(itemStackStr,taskReward.getId());
                }
            }
        }
        // Shop rows have no type filter, so every non-empty, unconverted row is rewritten.
        List<TaskShop> taskShops = TaskShopService.getInstance().selectAll();
        if (CollUtil.isNotEmpty(taskShops)){
            for (TaskShop taskShop : taskShops) {
                if (StrUtil.isEmpty(taskShop.getItemStack())) {
                    continue;
                }
                if (taskShop.getItemStack().contains("item")) {
                    continue;
                }
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskShop.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskShopService.getInstance().updateItemStack(itemStackStr,taskShop.getId());
            }
        }
        // NPC demand rows share the TaskPlayerDemand type and follow the same skip rules as the
        // player demands.
        List<TaskPlayerDemand> taskNpcPlayerDemands = TaskNpcPlayerDemandService.getInstance().selectAll();
        if (CollUtil.isNotEmpty(taskNpcPlayerDemands)){
            for (TaskPlayerDemand taskNpcPlayerDemand : taskNpcPlayerDemands) {
                if (DemandTypeEnum.KILL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType()) || DemandTypeEnum.KILL_NORMAL.getType().equalsIgnoreCase(taskNpcPlayerDemand.getType())) {
                    continue;
                }
                if (StrUtil.isEmpty(taskNpcPlayerDemand.getItemStack())) {
                    continue;
                }
                if (taskNpcPlayerDemand.getItemStack().contains("item") || taskNpcPlayerDemand.getItemStack().length() < 50) {
                    continue;
                }
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(taskNpcPlayerDemand.getItemStack(), ItemStack.class);
                String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                TaskNpcPlayerDemandService.getInstance().updateItemStack(itemStackStr,taskNpcPlayerDemand.getId());
            }
        }
    }

    /**
     * 查询替换后的lore
     *
     * @param lore
     * @param taskPlayer
     * @param type
     * @param vipReward
     */
    private static List<String> getReplaceLore(String lore, TaskPlayer taskPlayer, String type, int vipReward) {
        List<String> loreList = new ArrayList<>();
        // The type string selects exactly one block below, and each block appends to the same list
        // returned at the end.
        if ("taskTarget".equals(type)) {
            List<TaskPlayerDemand> taskPlayerDemands = taskPlayer.getTaskPlayerDemands();
            // A task with no demands still yields one line, filled with the "open.noTaskTarget"
            // message.
            if (taskPlayerDemands == null || taskPlayerDemands.size() < 1) {
                String newLore = lore.replace("${taskTarget}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(newLore);
                return loreList;
            }
            for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
                DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskPlayerDemand.getType());
                if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskPlayerDemand.getItemStack()));
                    loreList.add(newLore);
                } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                    // 怪物名或附魔文本 ("DAMAGE_ALL:3"), 不是物品
                    String name = taskPlayerDemand.getItemStack();
                    String monsterName = ConfigUtil.monsterConfig.getString(taskPlayerDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + name);
                    loreList.add(newLore);
                } else {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                    // Items without meta, such as air, are skipped, so that demand produces no
                    // target line.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    String newLore = lore.replace("${taskTarget}", demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + displayName);
                    loreList.add(newLore);
                }
            }
        }
        if ("taskSchedule".equals(type)) {
            List<TaskPlayerDemand> taskPlayerDemands = taskPlayer.getTaskPlayerDemands();
            if (taskPlayerDemands == null || taskPlayerDemands.size() < 1) {
                String newLore = lore.replace("${taskSchedule}", BaseUtil.getLangMsg("open.noTaskTarget"));
                loreList.add(newLore);
                return loreList;
            }
            for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
                DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskPlayerDemand.getType());
                if (DemandTypeEnum.KILL.equals(demandTypeEnum)) {
                    Integer completionAmount = taskPlayerDemand.getCompletionAmount();
                    // The shown progress is clamped to the amount. For example, 7 done out of 5
                    // displays as 5/5.
                    if (completionAmount > taskPlayerDemand.getAmount()) {
                        completionAmount = taskPlayerDemand.getAmount();
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() + " " + completionAmount + "/" + taskPlayerDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskPlayerDemand.getItemStack()));
                    loreList.add(newLore);
                } else if (DemandTypeEnum.KILL_NORMAL.equals(demandTypeEnum) || DemandTypeEnum.ENCHANTMENT.equals(demandTypeEnum)) {
                    // 怪物名或附魔文本 ("DAMAGE_ALL:3"), 不是物品
                    Integer completionAmount = taskPlayerDemand.getCompletionAmount();
                    if (completionAmount > taskPlayerDemand.getAmount()) {
                        completionAmount = taskPlayerDemand.getAmount();
                    }
                    String name = taskPlayerDemand.getItemStack();
                    String monsterName = ConfigUtil.monsterConfig.getString(taskPlayerDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() + " " + completionAmount + "/" + taskPlayerDemand.getAmount() + " " + name);
                    loreList.add(newLore);
                } else {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    String displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    Integer completionAmount = taskPlayerDemand.getCompletionAmount();
                    if (completionAmount > taskPlayerDemand.getAmount()) {
                        completionAmount = taskPlayerDemand.getAmount();
                    }
                    String newLore = lore.replace("${taskSchedule}", demandTypeEnum.getTypeName() + " " + completionAmount + "/" + taskPlayerDemand.getAmount() + " " + displayName);
                    loreList.add(newLore);
                }
            }
        }
        if ("taskReward".equals(type)) {
            List<TaskRewards> taskRewardsList = taskPlayer.getTaskRewardsList();
            // With no rewards, one line is produced using the "open.noTaskReward" message.
            if (taskRewardsList == null || taskRewardsList.size() < 1) {
                String newLore = lore.replace("${taskReward}", BaseUtil.getLangMsg("open.noTaskReward"));
                loreList.add(newLore);
                return loreList;
            }
            for (TaskRewards taskRewards : taskRewardsList) {
                String rewardTypeName = RewardTypeEnum.getTypeName(taskRewards.getType());
                String displayName = "";
                if (RewardTypeEnum.ITEM_STACK.getType().equals(taskRewards.getType())) {
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                    // Reward items without meta produce no line at all.
                    if (itemStack.getItemMeta() == null) {
                        continue;
                    }
                    displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                }
                if (RewardTypeEnum.COMMAND.getType().equals(taskRewards.getType())) {
                    //  指令类型奖励描述为空,直接用默认字段
                    if (StrUtil.isEmpty(taskRewards.getDescription())) {
                       // Command rewards never show an amount. They show their description, or the
                       // reward type name when the description is empty.
                       loreList.add(lore.replace("${taskReward}", rewardTypeName != null ? rewardTypeName : ""));
                       continue;
                    } else {
                        //指令类型奖励使用描述
                        loreList.add(lore.replace("${taskReward}", taskRewards.getDescription()));
                        continue;
                    }
                }
                String newLore;
                // With factor 1 the line reads "<type> 10 <name>". With factor 2 and amount 10, it
                // reads "<type> §m10§f 20<name>": the base amount struck through, then the
                // multiplied amount.
                if (vipReward == 1) {
                    newLore = lore.replace("${taskReward}", rewardTypeName + " " + taskRewards.getAmount() + " " + displayName);
                } else {
                    newLore = lore.replace("${taskReward}", rewardTypeName + " §m" + taskRewards.getAmount() + "§f " + (taskRewards.getAmount() * vipReward) + displayName);
                }

                // A non-empty description replaces the entire template line, not just the
                // placeholder.
                loreList.add(StrUtil.isEmpty(taskRewards.getDescription())?newLore:taskRewards.getDescription());
            }
        }
        if ("buyButton".equals(type)) {
            // The button text depends only on the completion status: "open.finish" when done,
            // "open.noFinish" otherwise.
            if (taskPlayer.getStatus()) {
                String newLore = lore.replace("${buyButton}", BaseUtil.getLangMsg("open.finish"));
                loreList.add(newLore);
            } else {
                String newLore = lore.replace("${buyButton}", BaseUtil.getLangMsg("open.noFinish"));
                loreList.add(newLore);
            }
        }
        if ("reelButton".equals(type)) {
            // An empty player name marks an unbound reel, which shows the bind prompt. Bound reels
            // show their finish state.
            if (StrUtil.isNotEmpty(taskPlayer.getPlayerName())) {
                if (taskPlayer.getStatus()) {
                    String newLore = lore.replace("${reelButton}", BaseUtil.getLangMsg("reel.finish"));
                    loreList.add(newLore);
                } else {
                    String newLore = lore.replace("${reelButton}", BaseUtil.getLangMsg("open.noFinish"));
                    loreList.add(newLore);
                }
            } else {
                String newLore = lore.replace("${reelButton}", BaseUtil.getLangMsg("open.bindrButton"));
                loreList.add(newLore);
            }
        }
        if ("rarity".equals(type)) {
            // The rarity value is mapped through RarityEnum to its display name.
            String newLore = lore.replace("${rarity}", RarityEnum.getEnum(taskPlayer.getRarity()).getTypeName());
            // These single-line placeholders are colour-translated here as well as once more in
            // the builder.
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }
        if ("taskName".equals(type)) {
            String newLore = lore.replace("${taskName}", taskPlayer.getTaskName());
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }
        if ("bindPlayer".equals(type)) {
            String newLore = lore.replace("${bindPlayer}", taskPlayer.getPlayerName());
            loreList.add(BaseUtil.replaceChatColor(newLore));
        }
        return loreList;
    }

    /**
     * 多行描述处理
     * @param lore 
     * @param description
     * @return 替换后的lore
     */
    public static List<String> getDescription(String lore, String description) {
        List<String> loreList = new ArrayList<>();
        // An empty description produces one line carrying the "view.not" message.
        if (StrUtil.isEmpty(description)) {
            lore = lore.replace("${description}", BaseUtil.getLangMsg("view.not"));
            loreList.add(lore);
            return loreList;
        }
        // The description is split into pieces, and each piece fills its own copy of the template
        // line.
        List<String> descriptionList = StrUtil.strToStrList(description);
        for (String descriptionLore : descriptionList) {
            loreList.add(lore.replace("${description}",descriptionLore));
        }
        return loreList;
    }

    /**
     * 每日任务位置
     * @return 位置列表
     */
    public static List<Long> getTodayTaskIndexList() {
        // Returns the three fixed positions of daily tasks.
        return Arrays.asList(29L, 31L, 33L);
    }
    /**
     * This count must match the size of getTodayTaskIndexList, which has three entries.
     */
    public static int getTodayTaskNum() {
        return 3;
    }

}
