// Stand-in for the game's VertexConsumer: records the line boxes drawn into it instead of vertices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {

    /** One box outline as drawn (after the pose's translation) and its colour, 0..1 each. */
    public record LineBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ,
                          float red, float green, float blue, float alpha) {}

    private final List<LineBox> boxes = new ArrayList<>();

    public void addLineBox(LineBox box) {
        boxes.add(box);
    }

    /** The boxes written since the last {@link #take}. */
    public List<LineBox> take() {
        List<LineBox> taken = List.copyOf(boxes);
        boxes.clear();
        return taken;
    }
}
