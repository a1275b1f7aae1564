// Stand-in for the game's CropBlock: a plain block of that kind.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class CropBlock extends Block {
    public CropBlock(boolean collides, float destroySpeed, Set<TagKey<Block>> tags) {
        super(collides, destroySpeed, tags);
    }
}
