// Stand-in for Mojang's BufferBuilder: gathers the vertices of the quads being drawn.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder {
    final List<float[]> vertices = new ArrayList<>();
    private float[] vertex;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices.clear(); }

    /**
     * Unlike the real builder, this ignores the pose matrix and z.
     */
    public BufferBuilder m_85982_(Matrix4f pose, float x, float y, float z) {
        vertex = new float[] {x, y, 0, 0};
        return this;
    }

    public BufferBuilder m_7421_(float u, float v) {
        vertex[2] = u;
        vertex[3] = v;
        return this;
    }

    public void m_5752_() { vertices.add(vertex); }
}
