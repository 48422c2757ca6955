// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): legacy names (getName/fromName) as on 1.20.4.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM("item"), EXPERIENCE_ORB("experience_orb"), ARROW("arrow"),
    SNOWBALL("snowball"), FISHING_HOOK("fishing_bobber"), PRIMED_TNT("tnt"),
    LIGHTNING("lightning_bolt"), ELDER_GUARDIAN("elder_guardian"),
    WITHER_SKELETON("wither_skeleton"), STRAY("stray"), HUSK("husk"),
    ZOMBIE_VILLAGER("zombie_villager"), SKELETON_HORSE("skeleton_horse"),
    ZOMBIE_HORSE("zombie_horse"), ARMOR_STAND("armor_stand"), DONKEY("donkey"), MULE("mule"),
    EVOKER("evoker"), VEX("vex"), VINDICATOR("vindicator"), ILLUSIONER("illusioner"),
    CREEPER("creeper"), SKELETON("skeleton"), SPIDER("spider"), GIANT("giant"),
    ZOMBIE("zombie"), SLIME("slime"), GHAST("ghast"), ZOMBIFIED_PIGLIN("zombified_piglin"),
    ENDERMAN("enderman"), CAVE_SPIDER("cave_spider"), SILVERFISH("silverfish"), BLAZE("blaze"),
    MAGMA_CUBE("magma_cube"), ENDER_DRAGON("ender_dragon"), WITHER("wither"), BAT("bat"),
    WITCH("witch"), ENDERMITE("endermite"), GUARDIAN("guardian"), SHULKER("shulker"),
    PIG("pig"), SHEEP("sheep"), COW("cow"), CHICKEN("chicken"), SQUID("squid"),
    WOLF("wolf"), MUSHROOM_COW("mooshroom"), SNOWMAN("snow_golem"), OCELOT("ocelot"),
    IRON_GOLEM("iron_golem"), HORSE("horse"), RABBIT("rabbit"), POLAR_BEAR("polar_bear"),
    LLAMA("llama"), PARROT("parrot"), VILLAGER("villager"), TURTLE("turtle"),
    PHANTOM("phantom"), COD("cod"), SALMON("salmon"), PUFFERFISH("pufferfish"),
    TROPICAL_FISH("tropical_fish"), DROWNED("drowned"), DOLPHIN("dolphin"), CAT("cat"),
    PANDA("panda"), PILLAGER("pillager"), RAVAGER("ravager"), TRADER_LLAMA("trader_llama"),
    WANDERING_TRADER("wandering_trader"), FOX("fox"), BEE("bee"), HOGLIN("hoglin"),
    PIGLIN("piglin"), STRIDER("strider"), ZOGLIN("zoglin"), PIGLIN_BRUTE("piglin_brute"),
    AXOLOTL("axolotl"), GLOW_SQUID("glow_squid"), GOAT("goat"), ALLAY("allay"),
    FROG("frog"), TADPOLE("tadpole"), WARDEN("warden"), CAMEL("camel"),
    SNIFFER("sniffer"), PLAYER("player"), UNKNOWN(null);

    private final String name;

    EntityType(String name) {
        this.name = name;
    }

    // the lower-case legacy name; null for UNKNOWN
    @Deprecated
    public String getName() {
        return name;
    }

    // by legacy name, any case; null when none has it
    @Deprecated
    public static EntityType fromName(String name) {
        // Only the constants above are searched, so a name such as boat gives null here, while
        // Bukkit returns its type for it.
        for (EntityType type : values()) {
            if (type.name != null && type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
