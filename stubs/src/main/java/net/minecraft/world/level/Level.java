// Stand-in for the game's Level: blocks in a map (air by default), the entities in it, game time and dimension;
// collision tests against the full cubes of colliding blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    final Map<BlockPos, BlockState> blocks;
    final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, boolean clientSide) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.clientSide = clientSide;
    }

    protected Level(ResourceKey<Level> dimension) {
        this(dimension, new HashMap<>(), false);
    }

    /** The block map of another level, for a view that reads the same blocks. */
    protected static Map<BlockPos, BlockState> sharedBlocks(Level source) {
        return source.blocks;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored and the result is always true, while the game uses the flags for
     * updates and returns false when nothing changes or the position is outside the world.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos.immutable());
        else blocks.put(pos.immutable(), state);
        return true;
    }

    /** Turns the block to air; true when something was there. Drops are not simulated. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        if (getBlockState(pos).isAir()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Always null in this stub, while the game returns the block entity at the position, if there
     * is one.
     */
    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    /**
     * Every position counts as loaded here, unlike the game.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    /**
     * Always true here, while the game's server level refuses spawn-protected positions and
     * positions outside the world border.
     */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    /** True when no colliding block's cube intersects the box. */
    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (getBlockState(pos).getBlock().hasCollision() && box.intersects(new AABB(x, y, z, x + 1, y + 1, z + 1))) return false;
                }
            }
        }
        return true;
    }

    /**
     * The entity is ignored here, while the game also tests hard-colliding entities and the world
     * border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        return noCollision(box);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Adds the entity unless a listener of EntityJoinLevelEvent cancels it. */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.getUUID().equals(id)) return player;
        }
        return null;
    }

    /**
     * Plays nothing in this stub.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }
}
