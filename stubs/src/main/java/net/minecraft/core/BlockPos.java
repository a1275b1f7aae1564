// Stand-in for the game's BlockPos: only the members this mod calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/** A block's integer position. Immutable, except the MutableBlockPos cursor. */
public class BlockPos {
    /** x, y, z as three ints. */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buffer, pos) -> {
        buffer.writeInt(pos.getX());
        buffer.writeInt(pos.getY());
        buffer.writeInt(pos.getZ());
    }, buffer -> new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt()));

    private int x;
    private int y;
    private int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block holding the point: each coordinate floored. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 position) {
        return containing(position.x, position.y, position.z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos below(int distance) {
        return offset(0, -distance, 0);
    }

    /** Squared distance between the two positions. */
    public double distSqr(BlockPos other) {
        double dx = getX() - other.getX();
        double dy = getY() - other.getY();
        double dz = getZ() - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /** Packed into one long: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL;
    }

    /** A position that will not change; this one, unless it is a MutableBlockPos. */
    public BlockPos immutable() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && getX() == pos.getX() && getY() == pos.getY() && getZ() == pos.getZ();
    }

    @Override
    public int hashCode() {
        return (getY() + getZ() * 31) * 31 + getX();
    }

    /** A cursor moved with set, for scanning without making a position per block. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            ((BlockPos) this).x = x;
            ((BlockPos) this).y = y;
            ((BlockPos) this).z = z;
            return this;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(getX(), getY(), getZ());
        }
    }
}
