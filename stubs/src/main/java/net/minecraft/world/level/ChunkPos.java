// Stand-in for the game's ChunkPos: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A 16 by 16 column of blocks. */
public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** The chunk holding the block. */
    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
