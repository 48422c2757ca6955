// Stand-in for the Bukkit API (org.bukkit.Material): common item and block names with their stack sizes.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Material {
    AIR, STONE, GRANITE, DIORITE, ANDESITE, DEEPSLATE, COBBLESTONE, MOSSY_COBBLESTONE, GRASS_BLOCK, DIRT, COARSE_DIRT,
    PODZOL, MYCELIUM, SAND, RED_SAND, GRAVEL, CLAY, SANDSTONE, RED_SANDSTONE, NETHERRACK, SOUL_SAND, SOUL_SOIL, BASALT,
    BLACKSTONE, END_STONE, OBSIDIAN, CRYING_OBSIDIAN, BEDROCK, ICE, PACKED_ICE, BLUE_ICE, SNOW, SNOW_BLOCK, GLASS,
    GLASS_PANE, GLOWSTONE, SEA_LANTERN, PRISMARINE, TERRACOTTA, BRICKS, STONE_BRICKS, NETHER_BRICKS, QUARTZ_BLOCK,
    PURPUR_BLOCK, OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG,
    CRIMSON_STEM, WARPED_STEM, OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS, JUNGLE_PLANKS, ACACIA_PLANKS, DARK_OAK_PLANKS,
    OAK_LEAVES, OAK_SAPLING, COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE,
    DEEPSLATE_COPPER_ORE, GOLD_ORE, DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, EMERALD_ORE,
    DEEPSLATE_EMERALD_ORE, LAPIS_ORE, DEEPSLATE_LAPIS_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, NETHER_GOLD_ORE,
    NETHER_QUARTZ_ORE, ANCIENT_DEBRIS, COAL_BLOCK, IRON_BLOCK, COPPER_BLOCK, GOLD_BLOCK, REDSTONE_BLOCK, EMERALD_BLOCK,
    LAPIS_BLOCK, DIAMOND_BLOCK, NETHERITE_BLOCK, RAW_IRON_BLOCK, RAW_GOLD_BLOCK, RAW_COPPER_BLOCK, WHITE_WOOL,
    ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL, GRAY_WOOL, LIGHT_GRAY_WOOL,
    CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL, WHITE_STAINED_GLASS_PANE,
    ORANGE_STAINED_GLASS_PANE, MAGENTA_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
    LIME_STAINED_GLASS_PANE, PINK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE,
    CYAN_STAINED_GLASS_PANE, PURPLE_STAINED_GLASS_PANE, BLUE_STAINED_GLASS_PANE, BROWN_STAINED_GLASS_PANE,
    GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, CHEST, TRAPPED_CHEST, ENDER_CHEST,
    BARREL, CRAFTING_TABLE, FURNACE, BLAST_FURNACE, SMOKER, ANVIL, ENCHANTING_TABLE, BOOKSHELF, BEACON, HOPPER, DROPPER,
    DISPENSER, TNT, TORCH, LANTERN, LADDER, OAK_DOOR, IRON_DOOR, CAULDRON, BREWING_STAND, JUKEBOX, NOTE_BLOCK, SPAWNER,
    BELL, LECTERN, COMPOSTER, BEEHIVE, CAMPFIRE, SPONGE, SLIME_BLOCK, HONEY_BLOCK, HAY_BLOCK, PUMPKIN, CARVED_PUMPKIN,
    JACK_O_LANTERN, MELON, CACTUS, SUGAR_CANE, BAMBOO, VINE, LILY_PAD, BROWN_MUSHROOM, RED_MUSHROOM, DANDELION, POPPY,
    SUNFLOWER, TORCHFLOWER, PITCHER_PLANT, SHORT_GRASS, FERN, DEAD_BUSH, KELP, SEAGRASS, DRAGON_EGG, WHEAT, CARROTS,
    POTATOES, BEETROOTS, NETHER_WART, PLAYER_HEAD, ZOMBIE_HEAD, SKELETON_SKULL, CREEPER_HEAD, BARRIER, COMMAND_BLOCK,
    STRUCTURE_VOID, WHITE_DYE(64, false), ORANGE_DYE(64, false), MAGENTA_DYE(64, false), LIGHT_BLUE_DYE(64, false),
    YELLOW_DYE(64, false), LIME_DYE(64, false), PINK_DYE(64, false), GRAY_DYE(64, false), LIGHT_GRAY_DYE(64, false),
    CYAN_DYE(64, false), PURPLE_DYE(64, false), BLUE_DYE(64, false), BROWN_DYE(64, false), GREEN_DYE(64, false),
    RED_DYE(64, false), BLACK_DYE(64, false), WHEAT_SEEDS(64, false), CARROT(64, false), POTATO(64, false),
    BAKED_POTATO(64, false), POISONOUS_POTATO(64, false), BEETROOT(64, false), BEETROOT_SEEDS(64, false),
    MELON_SLICE(64, false), MELON_SEEDS(64, false), PUMPKIN_SEEDS(64, false), COCOA_BEANS(64, false),
    SWEET_BERRIES(64, false), GLOW_BERRIES(64, false), TORCHFLOWER_SEEDS(64, false), PITCHER_POD(64, false),
    CHORUS_FRUIT(64, false), APPLE(64, false), GOLDEN_APPLE(64, false), ENCHANTED_GOLDEN_APPLE(64, false),
    BREAD(64, false), COOKIE(64, false), PUMPKIN_PIE(64, false), BEEF(64, false), COOKED_BEEF(64, false),
    PORKCHOP(64, false), COOKED_PORKCHOP(64, false), CHICKEN(64, false), COOKED_CHICKEN(64, false), MUTTON(64, false),
    COOKED_MUTTON(64, false), RABBIT(64, false), COOKED_RABBIT(64, false), COD(64, false), COOKED_COD(64, false),
    SALMON(64, false), COOKED_SALMON(64, false), TROPICAL_FISH(64, false), PUFFERFISH(64, false),
    ROTTEN_FLESH(64, false), SPIDER_EYE(64, false), DRIED_KELP(64, false), GOLDEN_CARROT(64, false), COAL(64, false),
    CHARCOAL(64, false), RAW_IRON(64, false), RAW_GOLD(64, false), RAW_COPPER(64, false), IRON_INGOT(64, false),
    COPPER_INGOT(64, false), GOLD_INGOT(64, false), NETHERITE_INGOT(64, false), NETHERITE_SCRAP(64, false),
    IRON_NUGGET(64, false), GOLD_NUGGET(64, false), DIAMOND(64, false), EMERALD(64, false), LAPIS_LAZULI(64, false),
    REDSTONE(64, false), QUARTZ(64, false), AMETHYST_SHARD(64, false), STICK(64, false), STRING(64, false),
    FEATHER(64, false), FLINT(64, false), LEATHER(64, false), RABBIT_HIDE(64, false), BONE(64, false),
    BONE_MEAL(64, false), GUNPOWDER(64, false), SLIME_BALL(64, false), ENDER_EYE(64, false), BLAZE_ROD(64, false),
    BLAZE_POWDER(64, false), GHAST_TEAR(64, false), MAGMA_CREAM(64, false), NETHER_STAR(64, false),
    PRISMARINE_SHARD(64, false), PRISMARINE_CRYSTALS(64, false), NAUTILUS_SHELL(64, false), HEART_OF_THE_SEA(64, false),
    SHULKER_SHELL(64, false), PHANTOM_MEMBRANE(64, false), INK_SAC(64, false), GLOW_INK_SAC(64, false),
    CLAY_BALL(64, false), BRICK(64, false), NETHER_BRICK(64, false), PAPER(64, false), BOOK(64, false),
    NAME_TAG(64, false), LEAD(64, false), MAP(64, false), FILLED_MAP(64, false), COMPASS(64, false), CLOCK(64, false),
    EXPERIENCE_BOTTLE(64, false), GLASS_BOTTLE(64, false), SUGAR(64, false), ARROW(64, false),
    SPECTRAL_ARROW(64, false), TIPPED_ARROW(64, false), FIREWORK_ROCKET(64, false), FIRE_CHARGE(64, false),
    ITEM_FRAME(64, false), PAINTING(64, false), ZOMBIE_SPAWN_EGG(64, false), SKELETON_SPAWN_EGG(64, false),
    CREEPER_SPAWN_EGG(64, false), SPIDER_SPAWN_EGG(64, false), PIG_SPAWN_EGG(64, false), COW_SPAWN_EGG(64, false),
    SHEEP_SPAWN_EGG(64, false), CHICKEN_SPAWN_EGG(64, false), VILLAGER_SPAWN_EGG(64, false), OAK_SIGN(16),
    WHITE_BANNER(16), EGG(16, false), SNOWBALL(16, false), ENDER_PEARL(16, false), BUCKET(16, false),
    HONEY_BOTTLE(16, false), ARMOR_STAND(16, false), WRITTEN_BOOK(16, false), CAKE(1), RED_BED(1), WHITE_BED(1),
    SHULKER_BOX(1), MUSHROOM_STEW(1, false), RABBIT_STEW(1, false), BEETROOT_SOUP(1, false), SUSPICIOUS_STEW(1, false),
    MILK_BUCKET(1, false), WATER_BUCKET(1, false), LAVA_BUCKET(1, false), WRITABLE_BOOK(1, false),
    ENCHANTED_BOOK(1, false), SADDLE(1, false), SPYGLASS(1, false), POTION(1, false), TOTEM_OF_UNDYING(1, false),
    MINECART(1, false), OAK_BOAT(1, false), ELYTRA(1, false), SHIELD(1, false), TRIDENT(1, false), BOW(1, false),
    CROSSBOW(1, false), FISHING_ROD(1, false), SHEARS(1, false), FLINT_AND_STEEL(1, false), CARROT_ON_A_STICK(1, false),
    TURTLE_HELMET(1, false), WOODEN_SWORD(1, false), WOODEN_SHOVEL(1, false), WOODEN_PICKAXE(1, false),
    WOODEN_AXE(1, false), WOODEN_HOE(1, false), STONE_SWORD(1, false), STONE_SHOVEL(1, false), STONE_PICKAXE(1, false),
    STONE_AXE(1, false), STONE_HOE(1, false), IRON_SWORD(1, false), IRON_SHOVEL(1, false), IRON_PICKAXE(1, false),
    IRON_AXE(1, false), IRON_HOE(1, false), GOLDEN_SWORD(1, false), GOLDEN_SHOVEL(1, false), GOLDEN_PICKAXE(1, false),
    GOLDEN_AXE(1, false), GOLDEN_HOE(1, false), DIAMOND_SWORD(1, false), DIAMOND_SHOVEL(1, false),
    DIAMOND_PICKAXE(1, false), DIAMOND_AXE(1, false), DIAMOND_HOE(1, false), NETHERITE_SWORD(1, false),
    NETHERITE_SHOVEL(1, false), NETHERITE_PICKAXE(1, false), NETHERITE_AXE(1, false), NETHERITE_HOE(1, false),
    LEATHER_HELMET(1, false), LEATHER_CHESTPLATE(1, false), LEATHER_LEGGINGS(1, false), LEATHER_BOOTS(1, false),
    CHAINMAIL_HELMET(1, false), CHAINMAIL_CHESTPLATE(1, false), CHAINMAIL_LEGGINGS(1, false), CHAINMAIL_BOOTS(1, false),
    IRON_HELMET(1, false), IRON_CHESTPLATE(1, false), IRON_LEGGINGS(1, false), IRON_BOOTS(1, false),
    GOLDEN_HELMET(1, false), GOLDEN_CHESTPLATE(1, false), GOLDEN_LEGGINGS(1, false), GOLDEN_BOOTS(1, false),
    DIAMOND_HELMET(1, false), DIAMOND_CHESTPLATE(1, false), DIAMOND_LEGGINGS(1, false), DIAMOND_BOOTS(1, false),
    NETHERITE_HELMET(1, false), NETHERITE_CHESTPLATE(1, false), NETHERITE_LEGGINGS(1, false), NETHERITE_BOOTS(1, false);

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    private final int maxStack;
    private final boolean block;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this(maxStack, true);
    }

    Material(int maxStack, boolean block) {
        this.maxStack = maxStack;
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String filtered = name.toUpperCase(Locale.ENGLISH);
        if (filtered.startsWith("MINECRAFT:")) {
            filtered = filtered.substring("MINECRAFT:".length());
        }
        filtered = filtered.replaceAll("\\s+", "_").replaceAll("\\W", "");
        return BY_NAME.get(filtered);
    }
}
