// Stand-in for the game's SweetBerryBushBlock: a plain block of that kind.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class SweetBerryBushBlock extends Block {
    public SweetBerryBushBlock(boolean collides, float destroySpeed, Set<TagKey<Block>> tags) {
        super(collides, destroySpeed, tags);
    }
}
