// Stand-in for the game's RenderType: only the members this mod calls. Nothing is really drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * create discards the CompositeState and its other arguments, and ignores buffer size and sorting,
 * where the game's RenderType applies them around each draw.
 */
public class RenderType extends RenderStateShard {

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
    }

    protected static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
    }

    public static final class CompositeState {

        private CompositeState() {}

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {}

            public Builder setShaderState(RenderStateShard shard) {
                return this;
            }

            public Builder setLineState(RenderStateShard.LineStateShard shard) {
                return this;
            }

            public Builder setLayeringState(RenderStateShard shard) {
                return this;
            }

            public Builder setTransparencyState(RenderStateShard shard) {
                return this;
            }

            public Builder setWriteMaskState(RenderStateShard shard) {
                return this;
            }

            public Builder setCullState(RenderStateShard shard) {
                return this;
            }

            public Builder setDepthTestState(RenderStateShard shard) {
                return this;
            }

            /**
             * outline is ignored, and every shard given to the builder is dropped; the game keeps
             * them in the composite state.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
