// Stand-in for NeoForge's common Tags: the ores tag this mod tests.
package net.neoforged.neoforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        public static final TagKey<Block> ORES = TagKey.create("c", "ores");

        private Blocks() {}
    }
}
