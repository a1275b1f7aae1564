// Stand-in for the game's CocoaBlock: a plain block of that kind.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class CocoaBlock extends Block {
    public CocoaBlock(boolean collides, float destroySpeed, Set<TagKey<Block>> tags) {
        super(collides, destroySpeed, tags);
    }
}
