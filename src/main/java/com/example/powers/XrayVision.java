package com.example.powers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends each player the ores within their X-ray range once a second, for
 * {@link XrayRenderer} to outline. The range is the X-ray level's, or
 * Minemaster's when larger.
 */
@EventBusSubscriber(modid = PowersMod.MODID)
public final class XrayVision {

    private XrayVision() {
    }

    /** X-ray range in blocks for this player; 0 without either power. */
    private static int rangeOf(ServerPlayer player) {
        int range = 0;
        if (Powers.owns(player, Powers.XRAY)) {
            range = XrayData.rangeOf(XrayData.get(player.server).levelOf(player.getUUID()));
        }
        if (Powers.owns(player, Powers.MINEMASTER)) {
            range = Math.max(range, MinemasterPower.XRAY_RANGE);
        }
        return range;
    }

    @SubscribeEvent
    static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 20 != 0) {
            return;
        }
        int range = rangeOf(player);
        List<BlockPos> ores = new ArrayList<>();
        // A range of 0 sends the empty list, which clears the client's old outlines.
        if (range > 0) {
            ServerLevel level = player.serverLevel();
            BlockPos center = player.blockPosition();
            BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
            // A cube of range blocks on every side of the player's block.
            for (int x = center.getX() - range; x <= center.getX() + range; x++) {
                for (int y = center.getY() - range; y <= center.getY() + range; y++) {
                    for (int z = center.getZ() - range; z <= center.getZ() + range; z++) {
                        scan.set(x, y, z);
                        if (level.getBlockState(scan).is(Tags.Blocks.ORES)) {
                            // Copied because scan is reused for every position.
                            ores.add(scan.immutable());
                        }
                    }
                }
            }
        }
        PacketDistributor.sendToPlayer(player, new XrayPayload(ores));
    }
}
