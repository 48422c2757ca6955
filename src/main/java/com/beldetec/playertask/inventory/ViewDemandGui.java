/*
 * Builds a paged browser of task demands with a row of type-filter buttons. `createGui` creates
 * the inventory, sets the player and page 0, and calls `setInventoryDate`, which refreshes it,
 * then draws the page controls and filter buttons before filling the content slots. Items come
 * from `TaskDemandService` for the inventory's current search type and page number. One shared
 * slot map links content slots 0–44 to demand ids and filter slots 45–53 to demand type ids, with
 * 0 meaning all types.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskDemandService;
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
 * 浏览需求GUi
 *
 */
public class ViewDemandGui {

    private ViewDemandGui() {
    }

    private static final ViewDemandGui INSTANCE = new ViewDemandGui();

    public static ViewDemandGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建gui
     *
     * @param player the player
     * @return inventory
     */
    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_DEMAND.getType(), GuiTypeEnum.VIEW_DEMAND.getTitle());
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置inventory数据
     *
     * @param handyInventory the inventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.VIEW_DEMAND.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        // The menu row is drawn before the content, so it is already in place when `setDate`
        // returns early on an empty page.
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory the inventory
     */
    public void setDate(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        String searchType = handyInventory.getSearchType();
        Integer pageNum = handyInventory.getPageNum();
        Map<Integer, Long> map = handyInventory.getMap();
        // The page is chosen by the inventory's stored search type and page number; an empty or
        // null result leaves the content slots as the refresh left them.
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectPageByType(searchType, pageNum);
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        // The slot number equals the index in the page list, so pages must stay at 45 entries or
        // fewer (the same 45 used in the page count) or items would cover the button row starting
        // at slot 45.
        for (int i = 0; i < taskDemands.size(); i++) {
            TaskDemand taskDemand = taskDemands.get(i);
            DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskDemand.getType());
            ItemStack itemStack;
            String msg;
            switch (demandTypeEnum) {
                case KILL:
                    // Kill-type demands store a name rather than a serialized item, so they get a
                    // generic egg icon. Every other demand type deserializes its stored item and
                    // uses it as its own icon.
                    itemStack = new ItemStack(Material.EGG);
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskDemand.getItemStack());
                    break;
                case KILL_NORMAL:
                case ENCHANTMENT:
                    itemStack = new ItemStack(Material.EGG);
                    String name = taskDemand.getItemStack();
                    String monsterName = ConfigUtil.monsterConfig.getString(taskDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + name;
                    break;
                default:
                    itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
                    String displayName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString());
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + displayName;
                    break;
            }
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            // The title is the language prefix followed by the demand id, so the player can tell
            // demands apart by id.
            itemMeta.setDisplayName(BaseUtil.getLangMsg("create.taskTargetName") + taskDemand.getId() + "");
            List<String> loreList = new ArrayList<>();
            loreList.add(msg);
            loreList.add(BaseUtil.getLangMsg("view.button"));
            itemMeta.setLore(loreList);
            itemStack.setItemMeta(itemMeta);
            inv.setItem(i, itemStack);
            // Maps the slot to the demand's id; this shares the map with the filter buttons, which
            // only use keys 45 and above.
            map.put(i, taskDemands.get(i).getId());
        }
    }

    /**
     * 设置功能菜单
     *
     * @param handyInventory the inventory
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Long> map = handyInventory.getMap();
        // Page count is the demand total of the current type filter split into pages of 45 and
        // rounded up: 46 demands give 2 pages, 0 demands give 0.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) Math.ceil(TaskDemandService.getInstance().findCount(handyInventory.getSearchType()) / 45.0));
        // Slot 45 is the "all" filter with value 0; each other button stores its demand type id.
        // Slots 48 and 50 are not set here.
        inv.setItem(45, ItemStackUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("demand.all"), null));
        map.put(45, 0L);
        inv.setItem(46, ItemStackUtil.getItemStack(Material.STICK, DemandTypeEnum.CRAFT_ITEM.getTypeName(), null));
        map.put(46, DemandTypeEnum.CRAFT_ITEM.getTypeId());
        inv.setItem(47, ItemStackUtil.getItemStack(Material.DIAMOND_PICKAXE, DemandTypeEnum.BLOCK_BREAK.getTypeName(), null));
        map.put(47, DemandTypeEnum.BLOCK_BREAK.getTypeId());
        inv.setItem(49, ItemStackUtil.getItemStack(Material.APPLE, DemandTypeEnum.CONSUME.getTypeName(), null));
        map.put(49, DemandTypeEnum.CONSUME.getTypeId());
        inv.setItem(51, ItemStackUtil.getItemStack(Material.FISHING_ROD, DemandTypeEnum.FISH.getTypeName(), null));
        map.put(51, DemandTypeEnum.FISH.getTypeId());
        inv.setItem(52, ItemStackUtil.getItemStack(Material.CHEST, DemandTypeEnum.INTERACT.getTypeName(), null));
        map.put(52, DemandTypeEnum.INTERACT.getTypeId());
        inv.setItem(53, ItemStackUtil.getItemStack(Material.DIAMOND_SWORD, DemandTypeEnum.KILL.getTypeName(), null));
        map.put(53, DemandTypeEnum.KILL.getTypeId());
    }

}
