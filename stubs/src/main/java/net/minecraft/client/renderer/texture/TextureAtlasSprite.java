// Stand-in for Minecraft 1.18.2's TextureAtlasSprite: a sprite's place in its atlas. The
// stand-in's atlas is not stitched: each sprite spans it whole.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public float m_118409_() { return 0; }

    public float m_118410_() { return 1; }

    public float m_118411_() { return 0; }

    public float m_118412_() { return 1; }
}
