/*
 * Builds the paged chest menu in which a player picks reward entries while creating a task. Unlike
 * the demand menu, createGui always returns an inventory, even when no rewards exist.
 * setInventoryDate refreshes the inventory, draws the filter row and fills content slots, and the
 * holder's slot map ties content slots to reward ids and filter buttons to reward type ids.
 * Command rewards show their command text with ${player} replaced by the viewer's name, plus a
 * description line. The filter row has buttons for vault, points, coin and item rewards, but none
 * for commands.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.RewardTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskList;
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
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Singleton with no state of its own; each view's page, filter, player and slot map sit in its
 * HandyInventory.
 */
public class CreateRewardsGui {

    private CreateRewardsGui() {
    }

    private final static CreateRewardsGui INSTANCE = new CreateRewardsGui();

    public static CreateRewardsGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.CREATE_REWARDS.getType(), GuiTypeEnum.CREATE_REWARDS.getTitle());
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * Same order as the demand menu: refresh, then the filter row, then the rows for the holder's
     * current page and search type.
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.CREATE_REWARDS.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    /**
     * 填充数据
     *
     * @param handyInventory
     */
    public void setDate(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        Integer pageNum = handyInventory.getPageNum();
        Player player = handyInventory.getPlayer();
        String searchType = handyInventory.getSearchType();
        Map<Integer, Long> map = handyInventory.getMap();
        // Rows go into slot i for list index i, so a skipped row leaves its slot empty and
        // unmapped.
        List<TaskRewards> taskRewardList = TaskRewardsService.getInstance().selectPageByType(searchType, pageNum);
        if (CollUtil.isEmpty(taskRewardList)) {
            return;
        }
        int i;
        ItemStack itemStack;
        for (i = 0; i < taskRewardList.size(); i++) {
            TaskRewards taskRewards = taskRewardList.get(i);
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(taskRewards.getType());
            // Only item rewards fill this, so other types end their lore with a trailing space,
            // e.g. "Vault 100 ".
            String displayName = "";
            switch (rewardTypeEnum) {
                case VAULT:
                    itemStack = new ItemStack(Material.GOLD_INGOT);
                    break;
                case PLAYER_POINTS:
                    itemStack = new ItemStack(Material.DIAMOND);
                    break;
                case COIN:
                    itemStack = new ItemStack(Material.EMERALD);
                    break;
                case ITEM_STACK:
                    // Item rewards store a serialized stack that is rebuilt for display; the other
                    // types use a fixed icon material.
                    itemStack = ItemStackUtil.itemStackDeserialize(taskRewards.getItemStack());
                    displayName = BaseUtil.getDisplayName(Objects.requireNonNull(itemStack.getItemMeta()).getDisplayName(), itemStack.getType().toString());
                    break;
                case COMMAND:
                    itemStack = new ItemStack(Material.NAME_TAG);
                    break;
                default:
                    // Reward types outside these five cases are skipped entirely, with no icon and
                    // no map entry.
                    continue;
            }
            ItemMeta itemMeta = Objects.requireNonNull(itemStack.getItemMeta());
            // The name is the language prefix plus the reward id.
            itemMeta.setDisplayName(BaseUtil.getLangMsg("create.taskRewardName") + taskRewards.getId());
            List<String> loreList = new ArrayList<>();
            String lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getAmount() + " " + displayName;
            // For commands the amount is left out and the stored command is shown with the
            // viewer's name filled in: "give ${player} diamond" seen by Steve reads "give Steve
            // diamond".
            if (RewardTypeEnum.COMMAND.equals(rewardTypeEnum)) {
                lore = rewardTypeEnum.getTypeName() + " " + taskRewards.getItemStack().replace("${player}", player.getName());
                loreList.add(lore);
                // A missing description leaves the line as just the label.
                loreList.add("&a描述 " + (StrUtil.isNotEmpty(taskRewards.getDescription()) ? taskRewards.getDescription() : ""));
            } else {
                loreList.add(lore);
            }
            //创建中的任务奖励选中状态
            TaskList taskList = TaskConstants.TASK_LIST_MAP.get(player.getUniqueId());
            if (taskList != null && StrUtil.isNotEmpty(taskList.getTaskRewards())) {
                // Each stored id equal to this reward adds the glow and a "selected" line, once
                // per match.
                List<Long> rewardsIds = StrUtil.strToLongList(taskList.getTaskRewards());
                for (Long rewardsId : rewardsIds) {
                    if (rewardsId.equals(taskRewards.getId())) {
                        ItemStackUtil.setEnchant(itemMeta);
                        loreList.add(BaseUtil.getLangMsg("create.selected"));
                    }
                }
            }
            itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
            itemStack.setItemMeta(itemMeta);
            inv.setItem(i, itemStack);
            // Maps the slot to the reward id for click handling.
            map.put(i, taskRewards.getId());
        }
    }

    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Long> map = handyInventory.getMap();
        // Pages are the filtered count over 45 rounded up: 90 rewards gives exactly 2 pages, while
        // 91 gives 3.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) (Math.ceil(TaskRewardsService.getInstance().findCount(handyInventory.getSearchType()).intValue() / 45.00)));
        // The step label in slot 49 gets no map entry, unlike the filter buttons.
        inv.setItem(49, ItemStackUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("create.stepTwo"), null));
        inv.setItem(45, ItemStackUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("reward.all"), null));
        // Type id 0 marks the show-all button.
        map.put(45, 0L);
        inv.setItem(46, ItemStackUtil.getItemStack(Material.GOLD_INGOT, RewardTypeEnum.VAULT.getTypeName(), null));
        map.put(46, RewardTypeEnum.VAULT.getTypeId());
        inv.setItem(47, ItemStackUtil.getItemStack(Material.DIAMOND, RewardTypeEnum.PLAYER_POINTS.getTypeName(), null));
        map.put(47, RewardTypeEnum.PLAYER_POINTS.getTypeId());
        inv.setItem(51, ItemStackUtil.getItemStack(Material.EMERALD, RewardTypeEnum.COIN.getTypeName(), null));
        map.put(51, RewardTypeEnum.COIN.getTypeId());
        inv.setItem(52, ItemStackUtil.getItemStack(Material.CHEST, RewardTypeEnum.ITEM_STACK.getTypeName(), null));
        map.put(52, RewardTypeEnum.ITEM_STACK.getTypeId());
    }

}
