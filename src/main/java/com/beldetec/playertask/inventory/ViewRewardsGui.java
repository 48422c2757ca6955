/*
 * Builds a paged menu of task rewards, optionally filtered by reward type, with filter buttons on
 * the bottom row. createGui opens page 0; setInventoryDate refreshes the inventory,
 * setFunctionMenu draws page controls sized by the filtered count plus the type buttons, and
 * setDate fills the page with rewards of the HandyInventory's current search type. Both methods
 * write to the same slot map, reward ids for data slots and type ids for button slots from 45 on,
 * so a click can be told apart.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.entity.TaskRewards;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskRewardsService;
import com.beldetec.playertask.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 查看奖励
 */
public class ViewRewardsGui {

    /**
     * 私有构造方法
     */
    private ViewRewardsGui() {
    }

    /**
     * 创建此类的对象实例
     */
    private static final ViewRewardsGui INSTANCE = new ViewRewardsGui();

    /**
     * 获取当前类的对象实例
     *
     * @return 当前类的实例
     */
    public static ViewRewardsGui getInstance() {
        // One eagerly created instance is shared; per-view state lives in the HandyInventory.
        return INSTANCE;
    }

    /**
     * 创建Inventory并添加到缓存
     *
     * @param player 玩家
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_REWARDS.getType(), GuiTypeEnum.VIEW_REWARDS.getTitle());
        // No search type is set here, so setDate and the page count use whatever getSearchType
        // returns for a new HandyInventory.
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置Inventory内的物品，容器的物品快照只来自缓存
     *
     * @param handyInventory handyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        //重置一些数据
        handyInventory.setGuiType(GuiTypeEnum.VIEW_REWARDS.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        //设置功能按钮
        this.setFunctionMenu(handyInventory);
        //设置数据
        this.setDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory handyInventory
     */
    public void setDate(HandyInventory handyInventory) {
        //此处响应点击菜单产生的搜索类型值
        String searchType = handyInventory.getSearchType();
        Inventory inv = handyInventory.getInventory();
        //物品在容器中放置的位置与物品的id的映射图
        Map<Integer, Long> map = handyInventory.getMap();
        //当前页码
        Integer pageNum = handyInventory.getPageNum();

        //按类型获取当前页的数据
        List<TaskRewards> taskRewardList = TaskRewardsService.getInstance().selectPageByType(searchType, pageNum);
        //判空
        if (CollUtil.isEmpty(taskRewardList)) {
            // An empty page places no rewards, while the filter buttons and page controls already
            // drawn stay.
            return;
        }

        // Reward i goes to slot i, which keeps data below the button row only while a page holds
        // at most 45 rewards.
        for (int i = 0; i < taskRewardList.size(); i++) {
            TaskRewards taskRewards = taskRewardList.get(i);

            // The type code is resolved once and drives both the icon choice and the lore.
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(taskRewards.getType());
            //物品
            ItemStack itemStack;
            // displayName stays empty except for ITEM_STACK rewards whose item has meta.
            String displayName = "";
            //物品名 描述
            switch (rewardTypeEnum) {
                // 奖励金币
                case VAULT:
                    itemStack = new ItemStack(Material.GOLD_INGOT);
                    break;
                //奖励点券
                case PLAYER_POINTS:
                    itemStack = new ItemStack(Material.DIAMOND);
                    break;
                //COIN奖励
                case COIN:
                    itemStack = new ItemStack(Material.CHEST);
                    break;
                //命令
                case COMMAND:
                    itemStack = new ItemStack(Material.NAME_TAG);
                    break;
                //物品
                case ITEM_STACK:
                    // Item rewards show the deserialized item itself as the icon; its name is
                    // overwritten below.
                    itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                    if (itemStack.getItemMeta() != null) {
                        displayName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                    }
                    break;
                default:
                    // Any other reward type is skipped entirely: slot i stays empty and gets no
                    // map entry.
                    continue;
            }

            ItemMeta itemMeta = itemStack.getItemMeta();
            // Unlike the other view menus, a missing meta only skips the name and lore; the icon
            // is still placed and mapped.
            if (itemMeta != null) {
                //物品名
                itemMeta.setDisplayName(BaseUtil.getLangMsg("create.taskRewardName") + taskRewards.getId() + "");

                //设置描述
                List<String> loreList = new ArrayList<>();
                // The default lore is "<type name> <amount> <name>", e.g. a VAULT reward of 100
                // gives "<type name> 100 " with a trailing space.
                String lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getAmount() + " " + displayName;
                if (RewardTypeEnum.COMMAND.equals(rewardTypeEnum)) {
                    // COMMAND rewards show the stored itemStack string instead of the amount and
                    // add a description line, which ends after its prefix when no description is
                    // set.
                    lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getItemStack();
                    loreList.add(lore);
                    loreList.add("&a描述 " + (StrUtil.isNotEmpty(taskRewards.getDescription()) ? taskRewards.getDescription() : ""));
                } else {
                    loreList.add(lore);
                }

                // The button hint line always comes last, and the whole list is colour-translated
                // in one call.
                loreList.add(BaseUtil.getLangMsg("view.button"));
                itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
                itemStack.setItemMeta(itemMeta);
            }
            inv.setItem(i, itemStack);
            //存记录，点击回调时使用
            map.put(i, taskRewards.getId());
        }
    }

    /**
     * 设置功能按钮 -列表
     *
     * @param handyInventory handyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // The buttons below go into the same map that setDate fills with reward ids.
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Long> map = handyInventory.getMap();

        // The page count uses the rewards of the current type filter (all when none is chosen).
        // For example, 100 rewards give ceil(100 / 45) = 3 pages.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) Math.ceil(TaskRewardsService.getInstance().findCount(handyInventory.getSearchType()) * 1.0 / 45));

        // Buttons are set after setPage, so they replace anything setPage put in these slots;
        // slots 48 to 50 are not set here.
        inv.setItem(45, ItemStackUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("reward.all"), null));
        // Value 0 marks the "all" button; the other buttons store the type id of their reward
        // type.
        map.put(45, 0L);
        inv.setItem(46, ItemStackUtil.getItemStack(Material.GOLD_INGOT, RewardTypeEnum.VAULT.getTypeName(), null));
        map.put(46, RewardTypeEnum.VAULT.getTypeId());
        inv.setItem(47, ItemStackUtil.getItemStack(Material.DIAMOND, RewardTypeEnum.PLAYER_POINTS.getTypeName(), null));
        map.put(47, RewardTypeEnum.PLAYER_POINTS.getTypeId());
        // The COIN button uses an emerald, while COIN rewards in the data area use a chest icon;
        // the chest at 52 is the item-reward button.
        inv.setItem(51, ItemStackUtil.getItemStack(Material.EMERALD, RewardTypeEnum.COIN.getTypeName(), null));
        map.put(51, RewardTypeEnum.COIN.getTypeId());
        inv.setItem(52, ItemStackUtil.getItemStack(Material.CHEST, RewardTypeEnum.ITEM_STACK.getTypeName(), null));
        map.put(52, RewardTypeEnum.ITEM_STACK.getTypeId());
    }

}
