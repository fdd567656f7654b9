// Stand-in for Mojang's RenderSystem. No renderer is rebuilt: the shader, colour and textures
// set here go with each quad into RECORD, a text record of what a screen draws.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static final List<String> RECORD = new ArrayList<>();

    private static String shader;
    private static float[] colour = {1, 1, 1, 1};
    private static final ResourceLocation[] textures = new ResourceLocation[12];

    /**
     * Takes the shader as a name here, whereas Minecraft's takes a supplier of a shader instance.
     */
    public static void m_157427_(Supplier<String> shader) { RenderSystem.shader = shader.get(); }

    public static void m_157429_(float red, float green, float blue, float alpha) { colour = new float[] {red, green, blue, alpha}; }

    public static void m_157456_(int unit, ResourceLocation texture) { textures[unit] = texture; }

    /** Corners as x, y, u, v. */
    public static void quad(List<float[]> corners) {
        ResourceLocation texture = textures[0];
        boolean found = RenderSystem.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
        StringBuilder line = new StringBuilder(String.format("quad %s (%s) shader %s colour %.3f %.3f %.3f %.3f corners", texture, found ? "found" : "missing", shader, colour[0], colour[1], colour[2], colour[3]));
        for (float[] c : corners) line.append(String.format(" (%.0f,%.0f uv %.2f,%.2f)", c[0], c[1], c[2], c[3]));
        RECORD.add(line.toString());
    }

    public static void text(String text, float x, float y, int colour) { RECORD.add(String.format("text \"%s\" at %.0f,%.0f colour %06x", text, x, y, colour)); }
}
