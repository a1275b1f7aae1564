// Stand-in for the game's Blocks: the block constants this mod, its tests and the launcher use.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.Tags;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, 0.0F, Set.of()));
    public static final Block STONE = solid("stone", 1.5F);
    public static final Block DIRT = solid("dirt", 0.5F);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA));
    public static final Block COAL_ORE = ore("coal_ore", BlockTags.COAL_ORES);
    public static final Block IRON_ORE = ore("iron_ore", BlockTags.IRON_ORES);
    public static final Block DEEPSLATE_IRON_ORE = ore("deepslate_iron_ore", BlockTags.IRON_ORES);
    public static final Block GOLD_ORE = ore("gold_ore", BlockTags.GOLD_ORES);
    public static final Block DIAMOND_ORE = ore("diamond_ore", BlockTags.DIAMOND_ORES);
    public static final Block DEEPSLATE_DIAMOND_ORE = ore("deepslate_diamond_ore", BlockTags.DIAMOND_ORES);
    public static final Block ANCIENT_DEBRIS = ore("ancient_debris", null);
    /**
     * No item is registered for wheat, so asItem gives air, while in the game the wheat block's
     * item is the wheat seeds.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(false, 0.0F, Set.of(BlockTags.CROPS)));
    public static final Block MELON = solid("melon", 1.0F);
    public static final Block PUMPKIN = solid("pumpkin", 1.0F);
    public static final Block SPAWNER = solid("spawner", 5.0F);
    public static final Block TRIAL_SPAWNER = solid("trial_spawner", 50.0F);
    public static final Block BUDDING_AMETHYST = solid("budding_amethyst", 1.5F);
    public static final Block FROGSPAWN = register("frogspawn", new Block(false, 0.0F, Set.of()));
    /**
     * No item is registered here, so asItem gives air, while the game has a structure void item.
     */
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(false, 0.0F, Set.of()));
    public static final Block INFESTED_STONE = solid("infested_stone", 0.75F);
    public static final Block INFESTED_COBBLESTONE = solid("infested_cobblestone", 1.0F);
    public static final Block INFESTED_STONE_BRICKS = solid("infested_stone_bricks", 0.75F);
    public static final Block INFESTED_MOSSY_STONE_BRICKS = solid("infested_mossy_stone_bricks", 0.75F);
    public static final Block INFESTED_CRACKED_STONE_BRICKS = solid("infested_cracked_stone_bricks", 0.75F);
    public static final Block INFESTED_CHISELED_STONE_BRICKS = solid("infested_chiseled_stone_bricks", 0.75F);
    public static final Block INFESTED_DEEPSLATE = solid("infested_deepslate", 1.5F);

    private Blocks() {}

    /** A solid block with its item form. */
    private static Block solid(String path, float destroySpeed) {
        return withItem(path, new Block(true, destroySpeed, Set.of()));
    }

    private static Block ore(String path, TagKey<Block> kind) {
        Set<TagKey<Block>> tags = kind == null ? Set.of(Tags.Blocks.ORES) : Set.of(Tags.Blocks.ORES, kind);
        // Every ore gets a destroy speed of 3.0 here, while in the game the deepslate ores take
        // 4.5 and ancient debris takes 30.0.
        return withItem(path, new Block(true, 3.0F, tags));
    }

    private static Block withItem(String path, Block block) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item(Set.of()));
        return register(path, block);
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), block);
    }
}
