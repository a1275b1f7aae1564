// Stand-in for the game's PoseStack: a stack of translations only, the part this mod uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {

    /** A pose holding a translation only. */
    public record Pose(double x, double y, double z) {}

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(0, 0, 0));
    }

    public void pushPose() {
        poses.push(poses.peek());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        Pose last = poses.pop();
        poses.push(new Pose(last.x() + x, last.y() + y, last.z() + z));
    }

    public Pose last() {
        return poses.peek();
    }
}
