// Stand-in for the game's BlockTags: the block tags this mod tests.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Only seven tags, keyed with no registry, unlike the game's block-registry keys.
 */
public final class BlockTags {
    public static final TagKey<Block> CROPS = TagKey.create("minecraft", "crops");
    public static final TagKey<Block> COAL_ORES = TagKey.create("minecraft", "coal_ores");
    public static final TagKey<Block> COPPER_ORES = TagKey.create("minecraft", "copper_ores");
    public static final TagKey<Block> IRON_ORES = TagKey.create("minecraft", "iron_ores");
    public static final TagKey<Block> GOLD_ORES = TagKey.create("minecraft", "gold_ores");
    public static final TagKey<Block> DIAMOND_ORES = TagKey.create("minecraft", "diamond_ores");
    public static final TagKey<Block> EMERALD_ORES = TagKey.create("minecraft", "emerald_ores");

    private BlockTags() {}
}
