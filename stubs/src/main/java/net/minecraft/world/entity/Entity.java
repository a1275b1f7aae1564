// Stand-in for the game's Entity: id, level, position and rotation, look vector and eye position, movement,
// bounding box from the type's size, tags and persistent data, removal.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    public int tickCount;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(position);
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + getEyeHeight(), position.z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    /** Recomputes the size (the type's size, scaled for living entities) and the bounding box. */
    public void refreshDimensions() {
        dimensions = getDimensions(Pose.STANDING);
        bb = dimensions.makeBoundingBox(position);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean isPassenger() {
        // Always false here; the game checks for a vehicle.
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInWater() {
        // A fluid lookup at the block position on each call; the game returns a flag set during
        // its tick.
        return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER);
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        // No cap here; the game refuses new tags once an entity holds 1024.
        return tags.add(tag);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isAlive() {
        return !removed;
    }

    public Component getName() {
        // Always the type name; the game prefers a custom name when set.
        return type.getDescription();
    }

    public Component getDisplayName() {
        // The game adds team formatting and a hover event here; this returns the bare name.
        return getName();
    }
}
