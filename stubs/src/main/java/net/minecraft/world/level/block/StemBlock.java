// Stand-in for the game's StemBlock: a plain block of that kind.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class StemBlock extends Block {
    public StemBlock(boolean collides, float destroySpeed, Set<TagKey<Block>> tags) {
        super(collides, destroySpeed, tags);
    }
}
