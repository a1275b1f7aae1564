/*
 * Each frame, after translucent blocks are drawn, this class outlines every block position held in
 * XrayClientData. It first checks that the block there is still tagged as an ore, then colors the
 * box by the block's registry name. The batch is drawn at once through the depth-free line type.
 * On logout the shared position list is cleared so that it does not carry over to the next world.
 */
package com.example.powers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.Tags;

/** Draws the x-ray ore ESP: a colored, depth-disabled outline around every tracked ore block. */
@EventBusSubscriber(modid = PowersMod.MODID, value = Dist.CLIENT)
public final class XrayRenderer {

    /**
     * For example, a block at x=10 is boxed from 9.998 to 11.002, which keeps the lines from
     * z-fighting with the faces.
     */
    private static final double GROW = 0.002; // keep the outlines off the block faces

    private XrayRenderer() {}

    @SubscribeEvent
    static void onRenderLevel(RenderLevelStageEvent event) {
        // The handler fires once per stage, so everything except this stage is filtered out to
        // avoid drawing the boxes several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        List<BlockPos> positions = XrayClientData.positions();
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // With no positions or no loaded level there is nothing to draw, and the pose is never
        // pushed.
        if (positions.isEmpty() || level == null) return;

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(XrayRenderTypes.LINES_NO_DEPTH);

        pose.pushPose();
        // The positions are world coordinates. Shifting by the negative camera position makes them
        // camera-relative, and the matching popPose undoes the shift for later renderers.
        pose.translate(-cam.x, -cam.y, -cam.z);
        for (BlockPos pos : positions) {
            BlockState state = level.getBlockState(pos);
            // The list can be stale after a block is mined, so the live block state is checked and
            // anything no longer an ore is skipped.
            if (!state.is(Tags.Blocks.ORES)) continue;
            int rgb = colorFor(state);
            // Each 0xRRGGBB channel becomes a float from 0 to 1. For example, 0x40E8FF gives
            // r=64/255≈0.25, g=232/255≈0.91 and b=1.0.
            float r = ((rgb >> 16) & 0xFF) / 255f;
            float g = ((rgb >> 8) & 0xFF) / 255f;
            float b = (rgb & 0xFF) / 255f;
            LevelRenderer.renderLineBox(pose, lines,
                pos.getX() - GROW, pos.getY() - GROW, pos.getZ() - GROW,
                pos.getX() + 1 + GROW, pos.getY() + 1 + GROW, pos.getZ() + 1 + GROW,
                r, g, b, 1f);
        }
        pose.popPose();

        // Only this render type is flushed, so the lines are drawn within this stage rather than
        // whenever the shared buffer source is next emptied.
        buffers.endBatch(XrayRenderTypes.LINES_NO_DEPTH);
    }

    private static int colorFor(BlockState state) {
        // Matching is by substring on the name path, and the first hit wins. For example,
        // "deepslate_diamond_ore" gives cyan, and "nether_gold_ore" and "nether_quartz_ore" match
        // gold and quartz.
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        if (path.contains("diamond")) return 0x40E8FF;
        if (path.contains("emerald")) return 0x20E050;
        if (path.contains("gold")) return 0xFFD020;
        if (path.contains("iron")) return 0xE8B898;
        if (path.contains("copper")) return 0xFF8040;
        if (path.contains("coal")) return 0xA0A0A0;
        if (path.contains("redstone")) return 0xFF2020;
        if (path.contains("lapis")) return 0x3050FF;
        if (path.contains("quartz")) return 0xFFFFFF;
        if (path.contains("debris")) return 0xB06030;
        // Ores in the tag that match none of the names are drawn white.
        return 0xFFFFFF;
    }

    @SubscribeEvent
    static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this, positions from one server would still be outlined after joining another
        // world.
        XrayClientData.clear();
    }
}
