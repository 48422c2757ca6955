/*
 * Fills a task-detail inventory with one item for each task demand and one for each reward, so a
 * player can read what a task asks for and what it pays out. Each of the two public entry points
 * follows the same order: it sets the GUI type, clears the inventory (to 27 slots for the NPC
 * view, to the helper's default size otherwise), draws the dividers and back button, and only then
 * fills in the data. Every slot grid and the back-button position are derived from inv.getSize(),
 * so the clear has to come first. Both paths share setTaskPlayerDemands and setTaskRewards. They
 * differ only in the param class they expect in the inventory's obj and in which demand list they
 * read.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskPlayerDemand;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.param.PlayerNpcTaskParam;
import com.beldetec.playertask.param.PlayerTaskParam;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.MythicMobUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 查看获得
 *
 */
public class ItemStackViewGui {

    /**
     * Singleton that shows a task's demands and rewards side by side. Demands fill columns 0-3,
     * column 4 holds paper dividers, rewards fill columns 5-8, and slot 49 (22 in the 27-slot NPC
     * view) is the back button.
     */
    private ItemStackViewGui() {

    }

    /**
     * 实例
     */
    private static final ItemStackViewGui INSTANCE = new ItemStackViewGui();

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ItemStackViewGui getInstance() {
        return INSTANCE;
    }


    /**
     * 创建菜单
     *
     * @param handyInventory HandyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        //任务类型
        handyInventory.setGuiType(GuiTypeEnum.ITEM_STACK_VIEW.getType());
        //初始化Inventory
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        //设置菜单
        setFunctionMenu(handyInventory);
        //设置玩家类型数据填充
        setDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory HandyInventory
     */
    public void setDate(HandyInventory handyInventory) {
        //inv
        Inventory inv = handyInventory.getInventory();
        //player
        Player player = handyInventory.getPlayer();
        //obj
        Object obj = handyInventory.getObj();
        // If obj is missing or of another type, the view is left with only the dividers and back
        // button that setFunctionMenu drew.
        if (!(obj instanceof PlayerTaskParam)) {
            return;
        }
        PlayerTaskParam playerTaskParam = (PlayerTaskParam) obj;
        //填充任务要求物品列表
        setTaskPlayerDemands(inv, playerTaskParam.getTaskPlayerDemands());
        //填充任务奖励物品列表
        setTaskRewards(inv, player, playerTaskParam.getTaskRewardsList());
    }


    /**
     * 创建菜单
     *
     * @param handyInventory HandyInventory
     */
    public void setNpcInventoryDate(HandyInventory handyInventory) {
        //任务类型
        handyInventory.setGuiType(GuiTypeEnum.NPC_ITEM_STACK_VIEW.getType());
        //初始化Inventory
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory(), 3 * 9);
        //设置菜单
        setFunctionMenu(handyInventory);
        //设置玩家类型数据填充
        setNpcDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory HandyInventory
     */
    public void setNpcDate(HandyInventory handyInventory) {
        //inv
        Inventory inv = handyInventory.getInventory();
        //player
        Player player = handyInventory.getPlayer();
        //obj
        Object obj = handyInventory.getObj();
        // This is the same guard as in setDate, but the NPC view needs a PlayerNpcTaskParam, whose
        // demands come from getTaskNpcPlayerDemands instead.
        if (!(obj instanceof PlayerNpcTaskParam)) {
            return;
        }
        PlayerNpcTaskParam playerTaskParam = (PlayerNpcTaskParam) obj;
        //填充任务要求物品列表
        setTaskPlayerDemands(inv, playerTaskParam.getTaskNpcPlayerDemands());
        //填充任务奖励物品列表
        setTaskRewards(inv, player, playerTaskParam.getTaskRewardsList());
    }


    /**
     * 填充任务要求物品列表
     *
     * @param inv                Gui
     * @param taskPlayerDemands  TaskPlayerDemands
     */
    private void setTaskPlayerDemands(Inventory inv, List<TaskPlayerDemand> taskPlayerDemands) {
        // An empty or null list draws nothing, and the demand half of the grid stays blank.
        if (CollUtil.isEmpty(taskPlayerDemands)) {
            return;
        }

        // A LinkedHashMap keeps the keys in ascending slot order, so the first-free scan below
        // fills rows left to right and top to bottom. A null value marks a free slot. The loop
        // bound of size - 5 (49 or 22) keeps the scan clear of the back button.
        Map<Integer, ItemStack> map = new LinkedHashMap<>();
        for (int i = 0; i < inv.getSize() - 5; i++) {
            map.put(i, null);
            // After the fourth column of a row, skipping 5 plus the loop's own step lands on
            // column 0 of the next row: 3 goes to 9, 12 goes to 18, and so on. The slots are 0-3,
            // 9-12, 18-21, then in 54 slots 27-30, 36-39 and 45-48: 24 in all, 12 in the NPC view.
            if (i == 3 || i == 12 || i == 21 || i == 30 || i == 39) {
                i += 5;
            }
        }

        for (TaskPlayerDemand taskPlayerDemand : taskPlayerDemands) {
            DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskPlayerDemand.getType());
            ItemStack demandItemStack;
            String msg;
            // Each case picks an icon and builds the single lore line from the type name, the
            // amount and a target name. Only the default case reads getItemStack as a serialized
            // item; the other cases treat it as a plain key or name.
            switch (demandTypeEnum) {
                case KILL:
                    demandItemStack = new ItemStack(Material.EGG);
                    // For KILL, the stored string is handed to MythicMobUtil, which resolves the
                    // MythicMobs name that is shown.
                    msg = demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " "
                            + MythicMobUtil.getInstance().getMythicMobName(taskPlayerDemand.getItemStack());
                    break;
                case ENCHANTMENT:
                    demandItemStack = new ItemStack(Material.ENCHANTED_BOOK);
                    msg = demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + taskPlayerDemand.getItemStack();
                    break;
                case KILL_NORMAL:
                    demandItemStack = new ItemStack(Material.EGG);
                    // KILL_NORMAL starts from the raw key and swaps in the monster config's name
                    // only when that lookup is not empty. For example, key ZOMBIE with no config
                    // entry is shown as ZOMBIE.
                    String name = taskPlayerDemand.getItemStack();
                    String monsterName =
                            ConfigUtil.monsterConfig.getString(taskPlayerDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    msg = demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + name;
                    break;
                default:
                    // Other demand types store a serialized item. BaseUtil.getDisplayName receives
                    // the item's own display name first and the material name as the fallback
                    // argument.
                    demandItemStack = ItemStackUtil.itemStackDeserialize(taskPlayerDemand.getItemStack());
                    String displayName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(demandItemStack).getDisplayName(),
                            demandItemStack.getType().toString());
                    msg = demandTypeEnum.getTypeName() + " " + taskPlayerDemand.getAmount() + " " + displayName;
            }
            // The icon's name is replaced by the localized demandType label plus the type name, so
            // the target name appears only in the lore.
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(demandItemStack);
            itemMeta.setDisplayName(BaseUtil.getLangMsg("demandType") + demandTypeEnum.getTypeName());
            List<String> loreList = new ArrayList<>();
            loreList.add(msg);
            itemMeta.setLore(loreList);

            demandItemStack.setItemMeta(itemMeta);
            //放入指定位置
            for (Integer key : map.keySet()) {
                // The first free slot wins. Once all the slots are taken, further demands are not
                // shown.
                if (map.get(key) == null) {
                    map.put(key, demandItemStack);
                    inv.setItem(key, demandItemStack);
                    break;
                }
            }
        }
    }

    /**
     * 填充任务奖励物品列表
     *
     * @param inv             Gui
     * @param player          Player
     * @param taskRewardsList TaskRewardsList
     */
    private void setTaskRewards(Inventory inv, Player player, List<TaskRewards> taskRewardsList) {
        if (CollUtil.isEmpty(taskRewardsList)) {
            return;
        }
        // A value of 1 means no bonus. Holders of the playerTask.vip permission get the vipReward
        // multiplier from the main config instead.
        int vipReward = 1;
        if (player.hasPermission("playerTask.vip")) {
            //vip额外奖励
            vipReward = ConfigUtil.config.getInt("vipReward");
        }

        // Null values mark free reward slots, which the first-free scan below fills in ascending
        // order.
        Map<Integer, ItemStack> map = new LinkedHashMap<>();
        // This is the same walk as the demand grid, shifted to columns 5-8: 8 goes to 14, 17 goes
        // to 23, and so on. The slots are 5-8, 14-17, 23-26, then in 54 slots 32-35, 41-44 and
        // 50-53, which skips divider column 4 and the back button (49, or 22 in the NPC view).
        for (int i = 5; i < inv.getSize(); i++) {
            map.put(i, null);
            if (i == 8 || i == 17 || i == 26 || i == 35 || i == 44) {
                i += 5;
            }
        }
        for (TaskRewards taskRewards : taskRewardsList) {
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(taskRewards.getType());
            String displayName = "";
            ItemStack taskRewardItemStack;
            // Currency-like rewards get a fixed icon and no name suffix. Only ITEM_STACK
            // deserializes the stored item and takes its name.
            switch (rewardTypeEnum) {
                case VAULT:
                    taskRewardItemStack = new ItemStack(Material.GOLD_INGOT);
                    break;
                case PLAYER_POINTS:
                    taskRewardItemStack = new ItemStack(Material.DIAMOND);
                    break;
                case COIN:
                    taskRewardItemStack = new ItemStack(Material.CHEST);
                    break;
                case COMMAND:
                    taskRewardItemStack = new ItemStack(Material.NAME_TAG);
                    break;
                case ITEM_STACK:
                    taskRewardItemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                    displayName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(taskRewardItemStack).getDisplayName(),
                            taskRewardItemStack.getType().toString());
                    break;
                default:
                    // A reward type without a case gets no icon and takes no slot.
                    continue;
            }
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(taskRewardItemStack);
            itemMeta.setDisplayName(BaseUtil.getLangMsg("rewardType") + rewardTypeEnum.getTypeName());
            List<String> loreList = new ArrayList<>();
            String lore;
            // With a multiplier, the base amount is struck through (§m) and the color is reset
            // (§f) before the multiplied amount. For example, amount 10 with vipReward 2 gives
            // "§m10§f 20" directly followed by the item name. The amount goes through intValue
            // before it is multiplied, so any fractional part is dropped first.
            if (vipReward == 1) {
                lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getAmount() + " " + displayName;
            } else {
                lore = rewardTypeEnum.getTypeName() + " §m" + taskRewards.getAmount() + "§f " +
                        taskRewards.getAmount().intValue() * vipReward + displayName;
            }
            // Command rewards replace the amount line built above. The lore becomes the configured
            // description, or the type name plus the stored command text when no description is
            // set.
            if (RewardTypeEnum.COMMAND.equals(rewardTypeEnum)) {
                if (StrUtil.isEmpty(taskRewards.getDescription())) {
                    lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getItemStack();
                } else {
                    lore = taskRewards.getDescription();
                }
            }
            loreList.add(lore);
            // Color codes in the reward lore are translated here; the demand lore is set without
            // this step.
            itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
            taskRewardItemStack.setItemMeta(itemMeta);
            //放入指定位置
            for (Integer key : map.keySet()) {
                if (map.get(key) == null) {
                    map.put(key, taskRewardItemStack);
                    inv.setItem(key, taskRewardItemStack);
                    break;
                }
            }
        }
    }


    /**
     * 设置菜单
     *
     * @param handyInventory HandyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // Paper dividers run down column 4 and stop before the back-button slot. In 54 slots they
        // land on 4, 13, 22, 31 and 40; in the 27-slot NPC view only on 4 and 13, since 22 is the
        // back button.
        Inventory inv = handyInventory.getInventory();
        //纸
        ItemStack itemStack = ItemStackUtil.getItemStack(Material.PAPER, BaseUtil.getLangMsg("open.view"), null);
        //显示/要求物品分割
        for (int i = 4; i < inv.getSize() - 5; i += 9) {
            inv.setItem(i, itemStack);
        }
        //⬅ 54格为49, 27格NPC界面为22
        inv.setItem(inv.getSize() - 5, ItemStackUtil.getItemStack(Material.ENDER_PEARL, BaseUtil.getLangMsg("open.back"), null));
    }
}
