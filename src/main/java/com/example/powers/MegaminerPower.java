package com.example.powers;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * A power-level cube mine: breaks every breakable block within the current ability
 * radius, the cube growing as the Megaminer levels (see {@link MegaminerData}).
 */
public class MegaminerPower extends Power {
    /**
     * Handed to Power as the cooldown. At 20 ticks a second, 600 ticks is 30 seconds.
     */
    private static final int COOLDOWN_TICKS = 600; //30 seconds

    /** Furthest a miner can aim to move the centre of the cube onto a block. */
    private static final double AIM_RANGE = 20.0;

    /**
     * Blocks a sweep always leaves alone.
     */
    private static final Set<Block> UNOBTAINABLE = Set.of(
            Blocks.SPAWNER,
            Blocks.TRIAL_SPAWNER,
            Blocks.BUDDING_AMETHYST,
            Blocks.FROGSPAWN,
            Blocks.STRUCTURE_VOID,
            Blocks.INFESTED_STONE,
            Blocks.INFESTED_COBBLESTONE,
            Blocks.INFESTED_STONE_BRICKS,
            Blocks.INFESTED_MOSSY_STONE_BRICKS,
            Blocks.INFESTED_CRACKED_STONE_BRICKS,
            Blocks.INFESTED_CHISELED_STONE_BRICKS,
            Blocks.INFESTED_DEEPSLATE
    );

    public MegaminerPower() {
        super("megaminer", COOLDOWN_TICKS);
    }

    @Override
    public boolean activate(ServerPlayer player) {
        MegaminerData data = MegaminerData.get(player.server);
        int powerLevel = data.levelOf(player.getUUID());
        // Level 0 means the power is still locked. The message shows how many blocks are left to
        // mine. For example, with a first threshold of 500 and 120 mined, it shows 380. Nothing is
        // broken.
        if (powerLevel == 0) {
            int remaining = MegaminerData.LEVEL_BLOCKS[0] - data.getMined(player.getUUID());
            player.displayClientMessage(Component.translatable("message.powers.megaminer_locked", remaining), true);
            return false;
        }

        int radius = MegaminerData.radiusOf(powerLevel);

        boolean maxLevel = powerLevel >= MegaminerData.MAX_LEVEL;
        boolean hasMinemaster = Powers.owns(player, Powers.MINEMASTER);
        MinerSettings settings = MinerSettings.get(player.server);
        ServerLevel level = player.serverLevel();
        BlockPos origin = player.blockPosition();
        // Aim needs max level and the player's aim flag, which is on by default. Fluids are
        // ignored, so aim passes through water. pick reports a miss as a BlockHitResult of type
        // MISS, so the type check is needed. On a miss the cube stays on the player's feet.
        if (maxLevel
                && settings.aimEnabled(player.getUUID())
                && player.pick(AIM_RANGE, 1.0f, false) instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK) {
            // Aim moves the centre of the cube onto the block the miner is facing.
            origin = hit.getBlockPos();
        }
        boolean dropItems = !player.isCreative();

        // By default the cube is centred on the origin. With Minemaster at max level it
        // reaches one block further on each axis toward the side the miner is facing.
        int[] min = {-radius, -radius, -radius};
        // Example: radius 3, looking +x, -y, -z. x runs from -3 to 4, y from -4 to 3 and z from -4
        // to 3, so each side is 8 blocks instead of 7.
        int[] max = {radius, radius, radius};
        if (hasMinemaster && maxLevel) {
            Vec3 look = player.getLookAngle();
            double[] lookAxis = {look.x, look.y, look.z};
            for (int axis = 0; axis < 3; axis++) {
                // A look component of exactly 0 counts as the positive side.
                if (lookAxis[axis] >= 0) {
                    max[axis] = radius + 1;
                } else {
                    min[axis] = -(radius + 1);
                }
            }
        }

        // Top layer first.
        int mined = 0;
        for (int y = max[1]; y >= min[1]; y--) {
            for (int x = min[0]; x <= max[0]; x++) {
                for (int z = min[2]; z <= max[2]; z++) {
                    // Only blocks actually destroyed are counted. Cells that were already air or
                    // were refused add 0.
                    mined += breakBlock(level, player, origin.offset(x, y, z), dropItems);
                }
            }
        }

        // Minemaster: if the player has Pathway switched on, carve a tunnel toward the
        // most valuable ore in range.
        if (hasMinemaster && settings.pathEnabled(player.getUUID())) {
            // Pathway needs only Minemaster, not max level. The search is centred on the player
            // even when aim has moved the cube.
            BlockPos ore = findBestOre(level, player);
            if (ore != null) {
                // Read the name before carving. The tunnel's last block group includes the ore
                // itself, which then becomes air.
                Component oreName = level.getBlockState(ore).getBlock().getName();
                for (BlockPos pos : pathway(player, ore)) {
                    mined += breakBlock(level, player, pos, dropItems);
                }
                player.displayClientMessage(Component.translatable("message.powers.minemaster_path", oreName), true);
            }
        }

        // Path blocks that overlap the cleared cube are air by then and count 0. This message goes
        // to the action bar, so it replaces any path message shown above.
        if (mined == 0) {
            player.displayClientMessage(Component.translatable("message.powers.megaminer_nothing"), true);
            return false;
        }

        // One explosion particle per cast, regardless of how much was broken.
        level.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY() + 1.0, player.getZ(),
                1, 0.0, 0.0, 0.0, 0.0);
        return true;
    }

    /** Breaks one block if the permission/event checks allow it; returns 1 if broken. */
    private static int breakBlock(ServerLevel level, ServerPlayer player, BlockPos pos, boolean dropItems) {
        BlockState state = level.getBlockState(pos);
        if (!canBreak(level, player, pos, state)) {
            return 0;
        }
        // A null entity is passed as the breaker. Items drop only when dropItems is set. The
        // result is 1 only if a block was really removed.
        return level.destroyBlock(pos, dropItems, null) ? 1 : 0;
    }

    /** Rough value ranking used to pick the ore worth heading for. */
    private static int oreValue(BlockState state) {
        // The first match wins, so the order is the ranking. Only the relative values matter.
        if (state.is(Blocks.ANCIENT_DEBRIS)) return 7;
        if (state.is(BlockTags.EMERALD_ORES)) return 6;
        if (state.is(BlockTags.DIAMOND_ORES)) return 5;
        if (state.is(BlockTags.GOLD_ORES)) return 4;
        if (state.is(BlockTags.IRON_ORES)) return 3;
        if (state.is(BlockTags.COPPER_ORES)) return 2;
        if (state.is(BlockTags.COAL_ORES)) return 1;
        return 0;
    }

    /**
     * The most valuable ore within 15 blocks of the miner's eyes, nearest breaking a
     * tie, or null if there is none in loaded chunks.
     */
    private static BlockPos findBestOre(ServerLevel level, ServerPlayer player) {
        int range = 15;
        Vec3 eye = player.getEyePosition();
        BlockPos center = player.blockPosition();
        double rangeSq = range * range;

        BlockPos best = null;
        int bestValue = 0;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();

        // This scans a 31x31x31 cube around the feet block, 29,791 positions. Only positions whose
        // centres lie within 15 blocks of the eyes are kept, so the search is a sphere.
        for (int x = center.getX() - range; x <= center.getX() + range; x++) {
            for (int y = center.getY() - range; y <= center.getY() + range; y++) {
                for (int z = center.getZ() - range; z <= center.getZ() + range; z++) {
                    double dx = x + 0.5 - eye.x;
                    double dy = y + 0.5 - eye.y;
                    double dz = z + 0.5 - eye.z;
                    double dist = dx * dx + dy * dy + dz * dz;
                    // Squared distances are compared, so no square root is taken.
                    if (dist > rangeSq) {
                        continue;
                    }
                    scan.set(x, y, z);
                    // Unloaded chunks are skipped rather than loaded.
                    if (!level.hasChunkAt(scan)) {
                        continue;
                    }
                    int value = oreValue(level.getBlockState(scan));
                    // && binds before ||. value > 0 keeps non-ores from ever becoming best, so
                    // with no ore the result stays null. On an exact distance tie, the first
                    // position scanned is kept.
                    if (value > bestValue || value == bestValue && value > 0 && dist < bestDist) {
                        bestValue = value;
                        bestDist = dist;
                        // Copied because scan is reused for every position.
                        best = scan.immutable();
                    }
                }
            }
        }

        return best;
    }

    /**
     * Every block of a 2x2 tunnel running from just above the miner's feet to the ore's
     * centre, nearest the miner first.
     */
    private static Set<BlockPos> pathway(ServerPlayer player, BlockPos ore) {
        // Example: an ore 7.3 blocks away gives 15 steps about 0.49 apart. Math.max keeps steps at
        // least 1, which avoids dividing by zero. i runs to steps inclusive, so both ends are
        // sampled.
        Vec3 start = new Vec3(player.getX(), player.getY() + 0.9, player.getZ());
        Vec3 target = Vec3.atCenterOf(ore);
        Vec3 delta = target.subtract(start);
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 2.0)); // steps of at most half a block

        // The LinkedHashSet drops the blocks that overlapping groups share and keeps the
        // first-seen order.
        Set<BlockPos> blocks = new LinkedHashSet<>();
        for (int i = 0; i <= steps; i++) {
            Vec3 point = start.add(delta.scale((double) i / steps));
            // The 2x2x2 group of blocks surrounding the point.
            BlockPos primary = BlockPos.containing(point.x - 0.5, point.y - 0.5, point.z - 0.5);
            for (int dx = 0; dx <= 1; dx++) {
                for (int dy = 0; dy <= 1; dy++) {
                    for (int dz = 0; dz <= 1; dz++) {
                        blocks.add(primary.offset(dx, dy, dz));
                    }
                }
            }
        }
        return blocks;
    }

    /** Hardness, drops, spawn protection, adventure mode and the break event. */
    private static boolean canBreak(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        // Air and fluids are refused so they never count as mined.
        if (state.isAir() || state.getBlock() instanceof LiquidBlock) {
            return false;
        }
        if (state.getDestroySpeed(level, pos) < 0) { // bedrock and other indestructible blocks
            return false;
        }
        if (UNOBTAINABLE.contains(state.getBlock())) { // spawners, infested blocks, etc.
            return false;
        }
        // Blocks with no item form that would drop nothing are left alone.
        if (state.getBlock().asItem() == Items.AIR
                && Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, ItemStack.EMPTY).isEmpty()) {
            return false;
        }
        // mayInteract covers spawn protection and the world border. blockActionRestricted covers
        // adventure and spectator modes.
        if (!level.mayInteract(player, pos)
                || player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) {
            return false;
        }
        // One event is posted per block, so protection mods can refuse single cells inside the
        // cube.
        BlockEvent.BreakEvent breakEvent = new BlockEvent.BreakEvent(level, pos, state, player);
        return !NeoForge.EVENT_BUS.post(breakEvent).isCanceled();
    }
}
