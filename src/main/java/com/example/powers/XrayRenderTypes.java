/*
 * Defines one render type, LINES_NO_DEPTH, which draws colored lines with depth testing switched
 * off so that outlines show through solid terrain. Only the static constant is used. The class
 * extends RenderType so that the constant can reach the inherited shard constants, and the
 * constructor throws.
 */
package com.example.powers;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Custom world-render pipeline for the x-ray ore ESP: colored lines drawn WITHOUT depth testing so
 * the ore outlines show through solid terrain.
 */
public final class XrayRenderTypes extends RenderType {

    /**
     * The three pieces that make the lines show through walls are NO_DEPTH_TEST, COLOR_WRITE
     * (which leaves the depth buffer untouched) and NO_CULL. The 256 is the initial buffer size.
     * The two false flags turn off crumbling and upload sorting, and createCompositeState(false)
     * marks this as a non-outline type.
     */
    public static final RenderType LINES_NO_DEPTH = create(
        "powers_xray_lines",
        DefaultVertexFormat.POSITION_COLOR_NORMAL,
        VertexFormat.Mode.LINES,
        256,
        false,
        false,
        RenderType.CompositeState.builder()
            .setShaderState(RENDERTYPE_LINES_SHADER)
            .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(3.0)))
            .setLayeringState(VIEW_OFFSET_Z_LAYERING)
            .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
            .setWriteMaskState(COLOR_WRITE)
            .setCullState(NO_CULL)
            .setDepthTestState(NO_DEPTH_TEST)
            .createCompositeState(false)
    );

    // Never instantiated — use the constant above.
    private XrayRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState,
                            Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        // Java requires the super call to come first, so the throw can only follow it. Any
        // instantiation still fails.
        throw new IllegalStateException("not meant to be constructed");
    }
}
