// Stand-in for Mojang's PoseStack: the current pose a screen draws with.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;

/**
 * Holds one fixed pose with no push or pop, unlike Minecraft's stack.
 */
public class PoseStack {
    private final Pose pose = new Pose();

    public Pose m_85850_() { return pose; }

    public static class Pose {
        private final Matrix4f matrix = new Matrix4f();

        public Matrix4f m_85861_() { return matrix; }
    }
}
