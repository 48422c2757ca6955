// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): legacy names as on 1.20.4.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = register("PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FIRE = register("PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_FALL = register("PROTECTION_FALL", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = register("PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_PROJECTILE = register("PROTECTION_PROJECTILE", 4);
    public static final Enchantment OXYGEN = register("OXYGEN", 3);
    public static final Enchantment WATER_WORKER = register("WATER_WORKER", 1);
    public static final Enchantment THORNS = register("THORNS", 3);
    public static final Enchantment DEPTH_STRIDER = register("DEPTH_STRIDER", 3);
    public static final Enchantment FROST_WALKER = register("FROST_WALKER", 2);
    public static final Enchantment BINDING_CURSE = register("BINDING_CURSE", 1);
    public static final Enchantment DAMAGE_ALL = register("DAMAGE_ALL", 5);
    public static final Enchantment DAMAGE_UNDEAD = register("DAMAGE_UNDEAD", 5);
    public static final Enchantment DAMAGE_ARTHROPODS = register("DAMAGE_ARTHROPODS", 5);
    public static final Enchantment KNOCKBACK = register("KNOCKBACK", 2);
    public static final Enchantment FIRE_ASPECT = register("FIRE_ASPECT", 2);
    public static final Enchantment LOOT_BONUS_MOBS = register("LOOT_BONUS_MOBS", 3);
    public static final Enchantment SWEEPING_EDGE = register("SWEEPING_EDGE", 3);
    public static final Enchantment DIG_SPEED = register("DIG_SPEED", 5);
    public static final Enchantment SILK_TOUCH = register("SILK_TOUCH", 1);
    public static final Enchantment DURABILITY = register("DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = register("LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment ARROW_DAMAGE = register("ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_KNOCKBACK = register("ARROW_KNOCKBACK", 2);
    public static final Enchantment ARROW_FIRE = register("ARROW_FIRE", 1);
    public static final Enchantment ARROW_INFINITE = register("ARROW_INFINITE", 1);
    public static final Enchantment LUCK = register("LUCK", 3);
    public static final Enchantment LURE = register("LURE", 3);
    public static final Enchantment LOYALTY = register("LOYALTY", 3);
    public static final Enchantment IMPALING = register("IMPALING", 5);
    public static final Enchantment RIPTIDE = register("RIPTIDE", 3);
    public static final Enchantment CHANNELING = register("CHANNELING", 1);
    public static final Enchantment MULTISHOT = register("MULTISHOT", 1);
    public static final Enchantment QUICK_CHARGE = register("QUICK_CHARGE", 3);
    public static final Enchantment PIERCING = register("PIERCING", 4);
    public static final Enchantment MENDING = register("MENDING", 1);
    public static final Enchantment VANISHING_CURSE = register("VANISHING_CURSE", 1);
    public static final Enchantment SOUL_SPEED = register("SOUL_SPEED", 3);
    public static final Enchantment SWIFT_SNEAK = register("SWIFT_SNEAK", 3);

    private static Enchantment register(String name, int maxLevel) {
        Enchantment enchantment = new Enchantment(name, maxLevel) {
        };
        BY_NAME.put(name, enchantment);
        return enchantment;
    }

    private final String name;
    private final int maxLevel;

    private Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getStartLevel() {
        return 1;
    }

    @Override
    public String toString() {
        return "Enchantment[minecraft:" + name.toLowerCase() + ", " + name + "]";
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public static Enchantment[] values() {
        return BY_NAME.values().toArray(new Enchantment[0]);
    }
}
