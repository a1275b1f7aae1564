// Stand-in for the game's AABB: only the members this mod calls.
package net.minecraft.world.phys;

/** An axis-aligned box, from its min corner to its max corner. */
public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    /** The corners may come in any order; each axis keeps its smaller value as the min. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB move(Vec3 offset) {
        return new AABB(minX + offset.x, minY + offset.y, minZ + offset.z,
                maxX + offset.x, maxY + offset.y, maxZ + offset.z);
    }

    /** Grown by the amount on every side. */
    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    /** Whether the two boxes overlap; boxes that only touch do not. */
    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX
                && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
    }
}
