/*
 * Draws buttons from the configuration into GUI inventories and wipes the slots between pages. A
 * button is read from the section under its key, built as one ItemStack and placed at each listed
 * slot. isIndex checks a clicked slot against the same index list, so drawing a button and
 * detecting a click on it share one config entry. setPage records the page count on the
 * HandyInventory, then draws the previous and next buttons with the page placeholders filled in.
 */
package com.beldetec.playertask.lib.inventory;

import com.beldetec.playertask.lib.core.StrUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * gui 工具, 按钮配置: key.enable / index (单个或 "1,2,3") / material / name / lore / custom-model-data
 */
public class HandyInventoryUtil {

    /**
     * 清空全部格子, 以及格子 -> 数据的记录 (空格子不再点到上一页或上一界面的数据)
     */
    public static void refreshInventory(Inventory inventory) {
        refreshInventory(inventory, inventory.getSize());
        // The slot-data maps are cleared only when the holder is a HandyInventory. Any other
        // inventory just loses its items.
        if (inventory.getHolder() instanceof HandyInventory) {
            HandyInventory handyInventory = (HandyInventory) inventory.getHolder();
            handyInventory.getMap().clear();
            handyInventory.getObjMap().clear();
            handyInventory.getStrMap().clear();
            handyInventory.getIntMap().clear();
        }
    }

    /**
     * 清空前 size 个格子
     */
    public static void refreshInventory(Inventory inventory, int size) {
        // Slots from size onward are left untouched. size must not be larger than
        // inventory.getSize().
        for (int i = 0; i < size; i++) {
            inventory.setItem(i, null);
        }
    }

    /**
     * 记录总页数并画上一页 (previousPage) 和下一页 (nextPage) 按钮
     */
    public static void setPage(FileConfiguration config, HandyInventory handyInventory, int pageCount) {
        // The count is stored before replacePageMap runs, so ${pageCount} shows the new value.
        handyInventory.setPageCount(pageCount);
        Map<String, String> replacePageMap = replacePageMap(handyInventory);
        setButton(config, handyInventory.getInventory(), "previousPage", replacePageMap);
        setButton(config, handyInventory.getInventory(), "nextPage", replacePageMap);
    }

    /**
     * rawSlot 是否为 key 按钮的格子
     */
    public static boolean isIndex(int rawSlot, FileConfiguration config, String key) {
        // With index "1,2,3" a rawSlot of 2 matches. rawSlot is compared as given, with no range
        // check.
        return StrUtil.strToIntList(config.getString(key + ".index")).contains(rawSlot);
    }

    public static void setButton(FileConfiguration config, Inventory inventory, String key) {
        setButton(config, inventory, key, new HashMap<>());
    }

    /**
     * 画 key 按钮, 名称和描述替换 ${...}
     */
    public static void setButton(FileConfiguration config, Inventory inventory, String key, Map<String, String> replaceMap) {
        // A button is drawn unless enable is set to false. A missing key counts as enabled.
        if (!config.getBoolean(key + ".enable", true)) {
            return;
        }
        // A missing or unknown material name falls back to STONE.
        Material material = ItemStackUtil.getMaterial(config.getString(key + ".material"), Material.STONE);
        String name = config.getString(key + ".name", "");
        // Each replaceMap entry is applied to the name in turn through StrUtil.replace. The lore
        // gets the same entries through loreReplaceMap.
        for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
            name = StrUtil.replace(name, entry.getKey(), entry.getValue());
        }
        ItemStack itemStack = ItemStackUtil.getItemStack(material, name, ItemStackUtil.loreReplaceMap(config.getStringList(key + ".lore"), replaceMap));
        // A custom-model-data of 0, which getInt also returns when the key is absent, leaves the
        // model data unset.
        itemStack.setItemMeta(ItemStackUtil.setCustomModelData(ItemStackUtil.getItemMeta(itemStack), config.getInt(key + ".custom-model-data")));
        for (Integer index : StrUtil.strToIntList(config.getString(key + ".index"))) {
            // Indexes outside the inventory are skipped instead of being passed to setItem.
            if (index >= 0 && index < inventory.getSize()) {
                inventory.setItem(index, itemStack);
            }
        }
    }

    /**
     * 分页占位符 ${pageNum} ${pageCount}
     */
    public static Map<String, String> replacePageMap(HandyInventory handyInventory) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns a null page number into the text "null".
        map.put("pageNum", String.valueOf(handyInventory.getPageNum()));
        map.put("pageCount", String.valueOf(handyInventory.getPageCount()));
        return map;
    }
}
