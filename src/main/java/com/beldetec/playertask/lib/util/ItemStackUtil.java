/*
 * Item helpers: turning an ItemStack into YAML text and back, building named items with coloured
 * lore, looking up materials with fallbacks, adding an enchant glow, setting custom model data
 * only on newer servers, reading the main hand, counting and removing matching items, and
 * replacing placeholders in lore. A serialized item sits under the item key of a YAML document.
 * Deserializing also accepts a bare material name, so a stored value may be in either form.
 */
package com.beldetec.playertask.lib.util;

import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.constants.VersionCheckEnum;
import com.beldetec.playertask.lib.core.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 物品工具
 */
public class ItemStackUtil {

    /**
     * 物品序列化为 yml 文本, 顶层 key 为 item
     */
    public static String itemStackSerialize(ItemStack itemStack) {
        if (itemStack == null) {
            // A null item gives null text.
            return null;
        }
        YamlConfiguration yml = new YamlConfiguration();
        // Bukkit stores an ItemStack as a ConfigurationSerializable, so the text holds the whole
        // item, meta included.
        yml.set("item", itemStack);
        return yml.saveToString();
    }

    /**
     * yml 文本反序列化, 也接受材质名, 失败为 null
     */
    public static ItemStack itemStackDeserialize(String str) {
        if (StrUtil.isEmpty(str)) {
            return null;
        }
        YamlConfiguration yml = new YamlConfiguration();
        try {
            yml.loadFromString(str);
            // Text that is not a serialized item, such as DIAMOND, reaches the material lookup
            // below either through a null result here or through the caught exception.
            ItemStack itemStack = yml.getItemStack("item");
            if (itemStack != null) {
                return itemStack;
            }
        } catch (InvalidConfigurationException ignored) {
        }
        Material material = Material.matchMaterial(str);
        // null when the text is neither a serialized item nor a material name.
        return material != null ? new ItemStack(material) : null;
    }

    /**
     * 反序列化失败时为 material 物品
     */
    public static ItemStack itemStackDeserialize(String str, Material material) {
        ItemStack itemStack = itemStackDeserialize(str);
        return itemStack != null ? itemStack : new ItemStack(material);
    }

    public static ItemStack getItemStack(Material material, String name, List<String> loreList) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = getItemMeta(itemStack);
        // The name is colour-translated here, so callers pass & codes.
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(name));
        if (loreList != null) {
            // A null lore list leaves the item without lore, while an empty list sets empty lore.
            itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
        }
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public static ItemMeta getItemMeta(ItemStack itemStack) {
        return itemStack.getItemMeta();
    }

    /**
     * 材质名 (忽略大小写) 转材质, 找不到时为 material
     */
    public static Material getMaterial(String materialName, Material material) {
        // An empty name skips the lookup and takes the fallback.
        Material rst = StrUtil.isEmpty(materialName) ? null : Material.matchMaterial(materialName);
        return rst != null ? rst : material;
    }

    /**
     * 找不到时为 STONE
     */
    public static Material getMaterial(String materialName) {
        return getMaterial(materialName, Material.STONE);
    }

    /**
     * 附魔光效 (LURE 和 DURABILITY 存卷轴数据, 不用)
     */
    public static void setEnchant(ItemMeta itemMeta) {
        // The level-1 enchant exists only for the glow. hideEnchant hides its line in the tooltip.
        itemMeta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
        hideEnchant(itemMeta);
    }

    public static void hideEnchant(ItemMeta itemMeta) {
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    }

    /**
     * 1.14 及以上且 id 大于 0 时设置模型数据
     */
    public static ItemMeta setCustomModelData(ItemMeta itemMeta, int customModelDataId) {
        // A non-positive id leaves the meta unchanged, and servers below 1.14 never reach
        // setCustomModelData.
        if (customModelDataId > 0 && BaseConstants.VERSION_ID >= VersionCheckEnum.V_1_14.getVersionId()) {
            itemMeta.setCustomModelData(customModelDataId);
        }
        return itemMeta;
    }

    /**
     * 扣除 amount 个相同物品, 不足时不扣除并返回 false
     */
    public static Boolean removeItem(PlayerInventory playerInventory, ItemStack itemStack, Integer amount) {
        // The first pass only counts, so nothing is removed unless the whole amount is present.
        ItemStack[] contents = playerInventory.getContents();
        int count = 0;
        for (ItemStack content : contents) {
            // isSimilar compares type and meta but ignores stack size, so stacks of different
            // amounts add up.
            if (content != null && content.isSimilar(itemStack)) {
                count += content.getAmount();
            }
        }
        if (count < amount) {
            return false;
        }
        int remain = amount;
        // For example, removing 20 from stacks of 16 and 10 clears the first slot (remain 4), then
        // lowers the second stack to 6.
        for (int i = 0; i < contents.length && remain > 0; i++) {
            ItemStack content = contents[i];
            if (content == null || !content.isSimilar(itemStack)) {
                continue;
            }
            if (content.getAmount() > remain) {
                content.setAmount(content.getAmount() - remain);
                // The new amount is written back through setItem at the same index.
                playerInventory.setItem(i, content);
                remain = 0;
            } else {
                remain -= content.getAmount();
                playerInventory.setItem(i, null);
            }
        }
        return true;
    }

    /**
     * 主手物品, 1.9 以下为手持物品
     */
    @SuppressWarnings("deprecation")
    public static ItemStack getItemInMainHand(PlayerInventory playerInventory) {
        // Versions above 1.8 use the main-hand call. 1.8 and below fall back to the deprecated
        // getItemInHand.
        if (BaseConstants.VERSION_ID > VersionCheckEnum.V_1_8.getVersionId()) {
            return playerInventory.getItemInMainHand();
        }
        return playerInventory.getItemInHand();
    }

    /**
     * 每行替换 ${key}
     */
    public static List<String> loreReplaceMap(List<String> loreList, Map<String, String> map) {
        List<String> rst = new ArrayList<>();
        // Returns a new list. Each entry of map is applied to each line, in the map's iteration
        // order.
        for (String lore : loreList) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                lore = StrUtil.replace(lore, entry.getKey(), entry.getValue());
            }
            rst.add(lore);
        }
        return rst;
    }
}
