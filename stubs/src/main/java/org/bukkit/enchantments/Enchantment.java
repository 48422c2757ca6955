// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): legacy names as on 1.20.4.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant is an anonymous subclass that holds only its legacy name and is appended to ALL by
 * named(). Unlike Bukkit's Enchantment, it has no key, maximum or start level, item target or
 * conflict check, so name lookups and values() are all it offers.
 */
public abstract class Enchantment {
    // all of them, in the order of the constants below
    private static final List<Enchantment> ALL = new ArrayList<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = named("PROTECTION_ENVIRONMENTAL");
    public static final Enchantment PROTECTION_FIRE = named("PROTECTION_FIRE");
    public static final Enchantment PROTECTION_FALL = named("PROTECTION_FALL");
    public static final Enchantment PROTECTION_EXPLOSIONS = named("PROTECTION_EXPLOSIONS");
    public static final Enchantment PROTECTION_PROJECTILE = named("PROTECTION_PROJECTILE");
    public static final Enchantment OXYGEN = named("OXYGEN");
    public static final Enchantment WATER_WORKER = named("WATER_WORKER");
    public static final Enchantment THORNS = named("THORNS");
    public static final Enchantment DEPTH_STRIDER = named("DEPTH_STRIDER");
    public static final Enchantment FROST_WALKER = named("FROST_WALKER");
    public static final Enchantment BINDING_CURSE = named("BINDING_CURSE");
    public static final Enchantment DAMAGE_ALL = named("DAMAGE_ALL");
    public static final Enchantment DAMAGE_UNDEAD = named("DAMAGE_UNDEAD");
    public static final Enchantment DAMAGE_ARTHROPODS = named("DAMAGE_ARTHROPODS");
    public static final Enchantment KNOCKBACK = named("KNOCKBACK");
    public static final Enchantment FIRE_ASPECT = named("FIRE_ASPECT");
    public static final Enchantment LOOT_BONUS_MOBS = named("LOOT_BONUS_MOBS");
    public static final Enchantment SWEEPING_EDGE = named("SWEEPING_EDGE");
    public static final Enchantment DIG_SPEED = named("DIG_SPEED");
    public static final Enchantment SILK_TOUCH = named("SILK_TOUCH");
    public static final Enchantment DURABILITY = named("DURABILITY");
    public static final Enchantment LOOT_BONUS_BLOCKS = named("LOOT_BONUS_BLOCKS");
    public static final Enchantment ARROW_DAMAGE = named("ARROW_DAMAGE");
    public static final Enchantment ARROW_KNOCKBACK = named("ARROW_KNOCKBACK");
    public static final Enchantment ARROW_FIRE = named("ARROW_FIRE");
    public static final Enchantment ARROW_INFINITE = named("ARROW_INFINITE");
    public static final Enchantment LUCK = named("LUCK");
    public static final Enchantment LURE = named("LURE");
    public static final Enchantment LOYALTY = named("LOYALTY");
    public static final Enchantment IMPALING = named("IMPALING");
    public static final Enchantment RIPTIDE = named("RIPTIDE");
    public static final Enchantment CHANNELING = named("CHANNELING");
    public static final Enchantment MULTISHOT = named("MULTISHOT");
    public static final Enchantment QUICK_CHARGE = named("QUICK_CHARGE");
    public static final Enchantment PIERCING = named("PIERCING");
    public static final Enchantment MENDING = named("MENDING");
    public static final Enchantment VANISHING_CURSE = named("VANISHING_CURSE");
    public static final Enchantment SOUL_SPEED = named("SOUL_SPEED");
    public static final Enchantment SWIFT_SNEAK = named("SWIFT_SNEAK");

    private static Enchantment named(String name) {
        Enchantment enchantment = new Enchantment(name) {
        };
        ALL.add(enchantment);
        return enchantment;
    }

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    // null for a name no constant has
    @Deprecated
    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : ALL) {
            if (enchantment.name.equals(name)) {
                return enchantment;
            }
        }
        return null;
    }

    public static Enchantment[] values() {
        return ALL.toArray(new Enchantment[0]);
    }
}
