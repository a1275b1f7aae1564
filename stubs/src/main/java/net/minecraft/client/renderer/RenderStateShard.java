// Stand-in for the game's RenderStateShard: only the members this mod calls. Nothing is really drawn.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/**
 * The setup and clear actions are dropped and LineStateShard ignores its width, where the game
 * runs those actions and sets that line width.
 */
public class RenderStateShard {

    private static final Runnable NOTHING = () -> {};

    protected static final RenderStateShard RENDERTYPE_LINES_SHADER = new RenderStateShard("rendertype_lines_shader");
    protected static final RenderStateShard VIEW_OFFSET_Z_LAYERING = new RenderStateShard("view_offset_z_layering");
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency");
    protected static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write");
    protected static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");
    protected static final RenderStateShard NO_DEPTH_TEST = new RenderStateShard("no_depth_test");

    protected final String name;

    protected RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
    }

    private RenderStateShard(String name) {
        this(name, NOTHING, NOTHING);
    }

    @Override
    public String toString() {
        return name;
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width", NOTHING, NOTHING);
        }
    }
}
