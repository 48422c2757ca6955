// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): legacy names (getName/fromName) as on 1.20.4.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum EntityType {
    DROPPED_ITEM("item", false), EXPERIENCE_ORB("experience_orb", false), ARROW("arrow", false),
    SNOWBALL("snowball", false), FISHING_HOOK("fishing_bobber", false), PRIMED_TNT("tnt", false),
    LIGHTNING("lightning_bolt", false), ELDER_GUARDIAN("elder_guardian", true),
    WITHER_SKELETON("wither_skeleton", true), STRAY("stray", true), HUSK("husk", true),
    ZOMBIE_VILLAGER("zombie_villager", true), SKELETON_HORSE("skeleton_horse", true),
    ZOMBIE_HORSE("zombie_horse", true), ARMOR_STAND("armor_stand", true), DONKEY("donkey", true), MULE("mule", true),
    EVOKER("evoker", true), VEX("vex", true), VINDICATOR("vindicator", true), ILLUSIONER("illusioner", true),
    CREEPER("creeper", true), SKELETON("skeleton", true), SPIDER("spider", true), GIANT("giant", true),
    ZOMBIE("zombie", true), SLIME("slime", true), GHAST("ghast", true), ZOMBIFIED_PIGLIN("zombified_piglin", true),
    ENDERMAN("enderman", true), CAVE_SPIDER("cave_spider", true), SILVERFISH("silverfish", true), BLAZE("blaze", true),
    MAGMA_CUBE("magma_cube", true), ENDER_DRAGON("ender_dragon", true), WITHER("wither", true), BAT("bat", true),
    WITCH("witch", true), ENDERMITE("endermite", true), GUARDIAN("guardian", true), SHULKER("shulker", true),
    PIG("pig", true), SHEEP("sheep", true), COW("cow", true), CHICKEN("chicken", true), SQUID("squid", true),
    WOLF("wolf", true), MUSHROOM_COW("mooshroom", true), SNOWMAN("snow_golem", true), OCELOT("ocelot", true),
    IRON_GOLEM("iron_golem", true), HORSE("horse", true), RABBIT("rabbit", true), POLAR_BEAR("polar_bear", true),
    LLAMA("llama", true), PARROT("parrot", true), VILLAGER("villager", true), TURTLE("turtle", true),
    PHANTOM("phantom", true), COD("cod", true), SALMON("salmon", true), PUFFERFISH("pufferfish", true),
    TROPICAL_FISH("tropical_fish", true), DROWNED("drowned", true), DOLPHIN("dolphin", true), CAT("cat", true),
    PANDA("panda", true), PILLAGER("pillager", true), RAVAGER("ravager", true), TRADER_LLAMA("trader_llama", true),
    WANDERING_TRADER("wandering_trader", true), FOX("fox", true), BEE("bee", true), HOGLIN("hoglin", true),
    PIGLIN("piglin", true), STRIDER("strider", true), ZOGLIN("zoglin", true), PIGLIN_BRUTE("piglin_brute", true),
    AXOLOTL("axolotl", true), GLOW_SQUID("glow_squid", true), GOAT("goat", true), ALLAY("allay", true),
    FROG("frog", true), TADPOLE("tadpole", true), WARDEN("warden", true), CAMEL("camel", true),
    SNIFFER("sniffer", true), PLAYER("player", true), UNKNOWN(null, false);

    private static final Map<String, EntityType> NAME_MAP = new HashMap<>();

    static {
        for (EntityType type : values()) {
            if (type.name != null) {
                NAME_MAP.put(type.name.toLowerCase(Locale.ENGLISH), type);
            }
        }
    }

    private final String name;
    private final boolean living;

    EntityType(String name, boolean living) {
        this.name = name;
        this.living = living;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public boolean isAlive() {
        return living;
    }

    @Deprecated
    public static EntityType fromName(String name) {
        if (name == null) {
            return null;
        }
        return NAME_MAP.get(name.toLowerCase(Locale.ENGLISH));
    }
}
