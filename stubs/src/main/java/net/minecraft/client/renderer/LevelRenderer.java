// Stand-in for the game's LevelRenderer: only the members this mod calls. A line box is recorded, not drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class LevelRenderer {

    private LevelRenderer() {}

    /** Records the box moved by the pose's translation, as it would be drawn, with its colour. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
                                     double minZ, double maxX, double maxY, double maxZ, float red, float green,
                                     float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        consumer.addLineBox(new VertexConsumer.LineBox(minX + pose.x(), minY + pose.y(), minZ + pose.z(),
                maxX + pose.x(), maxY + pose.y(), maxZ + pose.z(), red, green, blue, alpha));
    }
}
