/*
 * Builds a paged inventory of MythicMobs mobs from which a player picks one while creating a task
 * demand. createGui opens page 0 and returns null when that page is empty. setInventoryDate can
 * also redraw another page: it clears the inventory, draws the page controls and the finish
 * button, then places eggs starting at slot 0. The egg whose internal name matches the player's
 * pending entry in TaskConstants.MYTHIC_MOBS_MAP is drawn glowing and marked as selected.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.util.ConfigUtil;
import com.beldetec.playertask.util.MythicMobUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * MM怪物GUI
 *
 */
public class MythicMobGui {

    /**
     * Singleton GUI for picking a MythicMobs mob. Each egg's slot maps to the mob's internal name
     * in the inventory's string map.
     */
    private MythicMobGui() {

    }

    /**
     * 实例
     */
    private static final MythicMobGui INSTANCE = new MythicMobGui();

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static MythicMobGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建菜单
     *
     * @param player Player
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        Map<String, String> mythicMobMap = MythicMobUtil.getInstance().getMythicMobMap(0);
        // When the first page has no mobs, no GUI is built and callers receive null instead of an
        // inventory.
        if (mythicMobMap.size() == 0) {
            return null;
        }
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.MYTHIC_MOB.getType(), GuiTypeEnum.MYTHIC_MOB.getTitle());
        // Page numbering starts at 0, matching the getMythicMobMap(0) check above.
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置主菜单数据
     *
     * @param handyInventory HandyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        //任务类型
        handyInventory.setGuiType(GuiTypeEnum.MYTHIC_MOB.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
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
        Inventory inv = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        //物品列表obj
        Map<Integer, String> map = handyInventory.getStrMap();
        //页码
        Integer pageNum = handyInventory.getPageNum();
        // Only the current page's mobs are fetched. setFunctionMenu sizes the pager at 45 mobs per
        // page: for example, 45 mobs give 1 page and 46 give ceil(46 / 45.0) = 2.
        Map<String, String> mythicMobMap = MythicMobUtil.getInstance().getMythicMobMap(pageNum);
        if (mythicMobMap.size() == 0) {
            return;
        }
        // i advances only after an egg is placed, so the eggs sit in consecutive slots from 0.
        int i = 0;
        for (String displayName : mythicMobMap.keySet()) {
            String internalName = mythicMobMap.get(displayName);
            ItemStack itemStack = new ItemStack(Material.EGG);
            ItemMeta itemMeta = itemStack.getItemMeta();
            if (itemMeta == null) {
                continue;
            }
            itemMeta.setDisplayName(displayName);
            List<String> loreList = new ArrayList<>();
            // The pending demand is looked up by the player's UUID for each egg. A match on the
            // stored internal name adds enchant glow and the create.selected lore. Every other egg
            // gets an empty lore list, which removes an earlier mark when the page is redrawn.
            TaskDemand taskDemand = TaskConstants.MYTHIC_MOBS_MAP.get(player.getUniqueId());
            if (taskDemand != null && StrUtil.isNotEmpty(taskDemand.getItemStack()) && taskDemand.getItemStack().equals(internalName)) {
                ItemStackUtil.setEnchant(itemMeta);
                loreList.add(BaseUtil.getLangMsg("create.selected"));
            }
            itemMeta.setLore(loreList);
            itemStack.setItemMeta(itemMeta);
            inv.setItem(i, itemStack);
            // The slot is mapped to the internal name because the egg itself carries only the
            // display name.
            map.put(i, internalName);
            i++;
        }
    }

    /**
     * 设置菜单
     *
     * @param handyInventory HandyInventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        //设置分页
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory,
                (int) Math.ceil(MythicMobUtil.getInstance().getMythicMobsCount().intValue() / 45.0));
        //完成按钮
        handyInventory.getInventory().setItem(49, ItemStackUtil.getItemStack(
                Material.NAME_TAG, BaseUtil.getLangMsg("finish"), null));
    }
}
