// Stand-in for Mojang's Tesselator: hands the gathered quads to the drawing record.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    /**
     * Records each four vertices as a quad instead of drawing them, unlike Minecraft.
     */
    public void m_85914_() {
        for (int i = 0; i + 4 <= builder.vertices.size(); i += 4) RenderSystem.quad(builder.vertices.subList(i, i + 4));
        builder.vertices.clear();
    }
}
