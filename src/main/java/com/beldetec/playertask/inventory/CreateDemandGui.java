/*
 * Builds the paged chest menu in which a player picks demand entries while creating a task.
 * createGui returns null when the first unfiltered page is empty; otherwise it makes a
 * HandyInventory on page 0 and calls setInventoryDate, which refreshes the inventory, draws the
 * bottom-row filter menu and then fills the content slots. Both steps write into the holder's slot
 * map: content slots map to demand ids and filter buttons map to demand type ids, with 0 meaning
 * all. Selection marks come from the player's entry in TaskConstants.TASK_LIST_MAP, so a changed
 * selection shows only after setDate runs again.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.DemandTypeEnum;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.TaskConstants;
import com.beldetec.playertask.entity.TaskDemand;
import com.beldetec.playertask.entity.TaskList;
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
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Singleton with no state of its own; every per-view value lives in the HandyInventory passed to
 * its methods.
 */
public class CreateDemandGui {

    private CreateDemandGui() {
    }

    private final static CreateDemandGui INSTANCE = new CreateDemandGui();

    public static CreateDemandGui getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a first query with no type filter on page 0 only to decide whether to open at all, so
     * callers must handle a null result; setDate queries again with the holder's own filter.
     */
    public Inventory createGui(Player player) {
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectPageByType(null, 0);
        if (CollUtil.isEmpty(taskDemands)) {
            return null;
        }
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.CREATE_DEMAND.getType(), GuiTypeEnum.CREATE_DEMAND.getTitle());
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * Reads the page number and search type from the holder, so calling it again after changing
     * them redraws that view; the refresh comes first so the menu and rows are drawn onto it.
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.CREATE_DEMAND.getType());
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
        Player player = handyInventory.getPlayer();
        String searchType = handyInventory.getSearchType();
        Integer pageNum = handyInventory.getPageNum();
        Map<Integer, Long> map = handyInventory.getMap();
        // Rows go into slots from 0 upward in list order, so slot i always shows element i of this
        // page.
        List<TaskDemand> taskDemands = TaskDemandService.getInstance().selectPageByType(searchType, pageNum);
        if (CollUtil.isEmpty(taskDemands)) {
            return;
        }
        int i;
        ItemStack itemStack;
        String msg;
        for (i = 0; i < taskDemands.size(); i++) {
            TaskDemand taskDemand = taskDemands.get(i);
            DemandTypeEnum demandTypeEnum = DemandTypeEnum.getEnum(taskDemand.getType());
            // Kill and enchantment demands (text) are drawn as eggs. Every other type
            // stores a serialized item (shear: a material name), which is rebuilt here for display.
            switch (DemandTypeEnum.getEnum(taskDemand.getType())) {
                case KILL:
                    itemStack = new ItemStack(Material.EGG);
                    // Kill demands store a key that is turned into a display name through the
                    // MythicMob lookup.
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + MythicMobUtil.getInstance().getMythicMobName(taskDemand.getItemStack());
                    break;
                case KILL_NORMAL:
                case ENCHANTMENT:
                    itemStack = new ItemStack(Material.EGG);
                    String name = taskDemand.getItemStack();
                    // The stored key is looked up in the monster config; a non-empty entry
                    // replaces the key, otherwise the raw key is shown, e.g. key ZOMBIE with no
                    // entry displays "ZOMBIE".
                    String monsterName = ConfigUtil.monsterConfig.getString(taskDemand.getItemStack());
                    if (StrUtil.isNotEmpty(monsterName)) {
                        name = monsterName;
                    }
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + name;
                    break;
                default:
                    itemStack = ItemStackUtil.itemStackDeserialize(taskDemand.getItemStack());
                    // requireNonNull throws if the rebuilt stack has no meta, which is the case
                    // for air in Bukkit.
                    String displayName = BaseUtil.getDisplayName(Objects.requireNonNull(itemStack.getItemMeta()).getDisplayName(), itemStack.getType().toString());
                    msg = demandTypeEnum.getTypeName() + " " + taskDemand.getAmount() + " " + displayName;
                    break;
            }
            ItemMeta itemMeta = Objects.requireNonNull(itemStack.getItemMeta());
            // The name is the language prefix followed by the demand id, so each icon shows which
            // id it stands for.
            itemMeta.setDisplayName(BaseUtil.getLangMsg("create.taskTargetName") + taskDemand.getId() + "");
            List<String> loreList = new ArrayList<>();
            loreList.add(msg);
            //创建中的任务条件选中状态
            TaskList taskList = TaskConstants.TASK_LIST_MAP.get(player.getUniqueId());
            if (taskList != null && StrUtil.isNotEmpty(taskList.getTaskDemand())) {
                // The stored demand string is split into ids; each id equal to this demand adds
                // the glow and one "selected" lore line, so a repeated id adds the line more than
                // once.
                List<Long> demandIds = StrUtil.strToLongList(taskList.getTaskDemand());
                for (Long demandId : demandIds) {
                    if (demandId.equals(taskDemand.getId())) {
                        ItemStackUtil.setEnchant(itemMeta);
                        loreList.add(BaseUtil.getLangMsg("create.selected"));
                    }
                }
            }
            itemMeta.setLore(BaseUtil.replaceChatColor(loreList, false));
            itemStack.setItemMeta(itemMeta);
            inv.setItem(i, itemStack);
            // Slot i is mapped to the demand id so a click on that slot can be resolved back to
            // the record.
            map.put(i, taskDemands.get(i).getId());
        }
    }

    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Long> map = handyInventory.getMap();
        // Page count is the filtered total divided by 45 and rounded up: 46 demands gives 46/45.00
        // = 1.02, so 2 pages; 0 demands gives 0.
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) (Math.ceil(TaskDemandService.getInstance().findCount(handyInventory.getSearchType()).intValue() / 45.00)));
        // The step label in slot 49 gets no map entry, so it is not treated as a filter.
        inv.setItem(49, ItemStackUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("create.stepOne"), null));
        inv.setItem(45, ItemStackUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("demand.all"), null));
        // Type id 0 marks the show-all button.
        map.put(45, 0L);
        inv.setItem(46, ItemStackUtil.getItemStack(Material.STICK, DemandTypeEnum.CRAFT_ITEM.getTypeName(), null));
        map.put(46, DemandTypeEnum.CRAFT_ITEM.getTypeId());
        inv.setItem(47, ItemStackUtil.getItemStack(Material.DIAMOND_PICKAXE, DemandTypeEnum.BLOCK_BREAK.getTypeName(), null));
        map.put(47, DemandTypeEnum.BLOCK_BREAK.getTypeId());
        inv.setItem(51, ItemStackUtil.getItemStack(Material.FISHING_ROD, DemandTypeEnum.FISH.getTypeName(), null));
        map.put(51, DemandTypeEnum.FISH.getTypeId());
        inv.setItem(52, ItemStackUtil.getItemStack(Material.CHEST, DemandTypeEnum.INTERACT.getTypeName(), null));
        map.put(52, DemandTypeEnum.INTERACT.getTypeId());
        inv.setItem(53, ItemStackUtil.getItemStack(Material.DIAMOND_SWORD, DemandTypeEnum.KILL.getTypeName(), null));
        map.put(53, DemandTypeEnum.KILL.getTypeId());
    }
}
