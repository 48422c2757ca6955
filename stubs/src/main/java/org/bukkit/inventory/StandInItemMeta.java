// Stand-in item meta (the one ItemMeta implementation of the stand-in Bukkit API): name, lore, enchants, flags, model data.
package org.bukkit.inventory;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = new LinkedHashSet<>();

    StandInItemMeta() {
    }

    StandInItemMeta copy() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.customModelData = customModelData;
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        return copy;
    }

    boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && enchants.isEmpty() && flags.isEmpty();
    }

    boolean sameAs(StandInItemMeta other) {
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && Objects.equals(customModelData, other.customModelData) && enchants.equals(other.enchants)
                && flags.equals(other.flags);
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    // "" when there is no name
    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    // null or "" takes the name away
    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        // An empty list is kept, so isEmpty() turns false and hasItemMeta() true while hasLore()
        // stays false; the server's meta stores null for an empty list.
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) {
            throw new IllegalStateException("this item has no custom model data");
        }
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        Integer level = enchants.get(ench);
        return level == null ? 0 : level;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
    }

    // the stand-in takes any level
    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // No null check on the enchantment, unlike the server's meta, which rejects null.
        return !Integer.valueOf(level).equals(enchants.put(ench, level));
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    // the map ItemStack.serialize() holds under "meta"; serializable lists and maps only
    LinkedHashMap<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            LinkedHashMap<String, Integer> levels = new LinkedHashMap<>();
            for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                levels.put(entry.getKey().getName(), entry.getValue());
            }
            map.put("enchants", levels);
        }
        if (!flags.isEmpty()) {
            ArrayList<String> names = new ArrayList<>();
            for (ItemFlag flag : flags) {
                names.add(flag.name());
            }
            map.put("flags", names);
        }
        if (customModelData != null) {
            map.put("custom-model-data", customModelData);
        }
        return map;
    }

    static StandInItemMeta fromMap(Map<?, ?> map) {
        StandInItemMeta meta = new StandInItemMeta();
        if (map.get("display-name") != null) {
            meta.setDisplayName(map.get("display-name").toString());
        }
        if (map.get("lore") instanceof List) {
            meta.lore = new ArrayList<>();
            for (Object line : (List<?>) map.get("lore")) {
                meta.lore.add(String.valueOf(line));
            }
        }
        if (map.get("enchants") instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("enchants")).entrySet()) {
                meta.enchants.put(Enchantment.getByName(entry.getKey().toString()), ((Number) entry.getValue()).intValue());
            }
        }
        if (map.get("flags") instanceof List) {
            for (Object name : (List<?>) map.get("flags")) {
                meta.flags.add(ItemFlag.valueOf(name.toString()));
            }
        }
        if (map.get("custom-model-data") instanceof Number) {
            meta.customModelData = ((Number) map.get("custom-model-data")).intValue();
        }
        return meta;
    }
}
