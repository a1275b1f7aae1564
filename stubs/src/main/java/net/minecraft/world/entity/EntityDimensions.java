// Stand-in for the game's EntityDimensions: width, height and eye height; makes the box at a position.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight) {
    public EntityDimensions scale(float factor) {
        return new EntityDimensions(width * factor, height * factor, eyeHeight * factor);
    }

    public AABB makeBoundingBox(Vec3 pos) {
        double half = width / 2.0;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + height, pos.z + half);
    }
}
