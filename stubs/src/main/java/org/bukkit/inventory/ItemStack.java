// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): type, amount and meta; YAML/stream serializable.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemStack implements ConfigurationSerializable {
    private Material type;
    private int amount;
    // null while the item has no name, lore, enchantment, flag or model data
    private StandInItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    // a copy to change and hand back with setItemMeta; air has none
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new StandInItemMeta() : meta.copy();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type == Material.AIR) {
            return false;
        }
        meta = ((StandInItemMeta) itemMeta).copy();
        return true;
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    /**
     * Air gets meta here too and a null enchantment is not refused, unlike Bukkit, which adds
     * nothing to air and rejects null.
     */
    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (meta == null) {
            meta = new StandInItemMeta();
        }
        meta.addEnchant(ench, level, true);
    }

    // same type and same meta; the amount may differ
    public boolean isSimilar(ItemStack stack) {
        if (stack == null || stack.type != type || stack.hasItemMeta() != hasItemMeta()) {
            return false;
        }
        return !hasItemMeta() || meta.sameAs(stack.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.copy();
        return copy;
    }

    // type, then amount when not 1, then the meta as a map
    @Override
    public Map<String, Object> serialize() {
        // No "v" data-version entry is written, unlike Bukkit.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) {
            map.put("amount", amount);
        }
        if (hasItemMeta()) {
            map.put("meta", meta.toMap());
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, ?> args) {
        ItemStack stack = new ItemStack(Material.valueOf(String.valueOf(args.get("type"))));
        if (args.get("amount") instanceof Number) {
            stack.amount = ((Number) args.get("amount")).intValue();
        }
        if (args.get("meta") instanceof Map) {
            stack.meta = StandInItemMeta.fromMap((Map<?, ?>) args.get("meta"));
        }
        return stack;
    }
}
