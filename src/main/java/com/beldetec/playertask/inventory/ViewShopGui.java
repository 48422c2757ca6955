/*
 * Builds the shop browsing inventory that a player opens to page through shop entries. createGui
 * reads the title and size from the shop config and resolves the title's placeholders for the
 * player. It wraps them in a HandyInventory tagged with the view-shop type, then calls
 * setInventoryDate. setInventoryDate resets the contents, fills one page of entries through
 * setDate and then draws the paging, back and background buttons. setDate also records which shop
 * entry id sits in each filled slot in the inventory's int map, so a slot can later be turned back
 * into an id.
 */
package com.beldetec.playertask.inventory;

import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.ShopTypeEnum;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.hook.PlaceholderApiUtil;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.core.MapUtil;
import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.db.enter.Page;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskShopService;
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
 * 浏览Shop界面
 * 方便转换id
 */
public class ViewShopGui {

    private ViewShopGui() {
    }


    /**
     * Eagerly created single instance; the private constructor means getInstance is the only way
     * to reach it.
     */
    private final static ViewShopGui INSTANCE = new ViewShopGui();

    public static ViewShopGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        String title = ConfigUtil.SHOP_CONFIG.getString("viewTitle", "");
        title = PlaceholderApiUtil.set(player, title);
        // Defaults to 54 slots when the config has no size.
        int size = ConfigUtil.SHOP_CONFIG.getInt("size", 54);
        // 创建一个新的gui对象，加入记录类型
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_SHOP.getType(), title, size);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置库存库存数据
     * 注意会清空原本的库存
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.VIEW_SHOP.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        setDate(handyInventory);
        // Must run after setDate, because the page buttons read the page number and page count
        // that setDate stores on the inventory.
        setFunctionMenu(handyInventory);
    }

    /**
     * 设置数据数据
     */
    public void setDate(HandyInventory handyInventory) {
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.SHOP_CONFIG.getString("view.index"));
        // One page holds exactly as many records as there are configured slots in view.index, so
        // each record fetched below has a slot to go to.
        handyInventory.setPageSize(indexList.size());
        Page<TaskShop> page = TaskShopService.getInstance().page(handyInventory.getPageNum(), handyInventory.getPageSize());
        // 总页数 = 记录数 / 每页条数, 向上取整
        handyInventory.setPageCount((int) Math.ceil(page.getTotal() / (double) handyInventory.getPageSize()));
        // The page count is stored before this early return. An empty shop therefore gets a count
        // of 0, while 10 records over 4 slots give ceil(10/4) = 3 pages.
        if (page.getTotal() < 1) {
            return;
        }
        // lore显示的内容
        List<String> replaceList = ConfigUtil.SHOP_CONFIG.getStringList("view.viewLore");
        int i = 0;
        for (TaskShop taskShop : page.getRecords()) {
            // Passes STONE as the default material when rebuilding the stored item.
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskShop.getItemStack(), Material.STONE);
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            // 描述信息
            List<String> lore = new ArrayList<>();
            // The item's own lore is kept first, and the configured view lore, with values from
            // replaceMap filled in, is appended after it.
            if (CollUtil.isNotEmpty(itemMeta.getLore())) {
                lore.addAll(itemMeta.getLore());
            }
            lore.addAll(ItemStackUtil.loreReplaceMap(replaceList, replaceMap(taskShop)));
            // 重新创建显示的lore
            itemMeta.setLore(BaseUtil.replaceChatColor(lore));
            itemStack.setItemMeta(itemMeta);
            // The n-th record on the page goes to the n-th configured slot.
            Integer index = indexList.get(i++);
            inventory.setItem(index, itemStack);
            // 存入缓存
            map.put(index, taskShop.getId().intValue());
        }
    }

    /**
     * 初始化固定按钮
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        // 翻页按钮
        Map<String, String> replacePageMap = HandyInventoryUtil.replacePageMap(handyInventory);
        // Both paging buttons use the same replacement map, built from this inventory's paging
        // state.
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "nextPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "previousPage", replacePageMap);
        // 返回键
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "back");
        // 背景装饰按钮
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "pane");
    }

    /**
     * Supplies the placeholder values for view.viewLore. It sets "id" to the entry id, "price" to
     * the entry amount and "num" to the display name of the entry's shop type.
     */
    private Map<String, String> replaceMap(TaskShop taskShop) {
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(3);
        map.put("id", taskShop.getId().toString());
        map.put("price", taskShop.getAmount().toString());
        map.put("num", ShopTypeEnum.getTypeName(taskShop.getType()));
        return map;
    }
}
