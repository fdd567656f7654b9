// Stand-in for Minecraft 1.18.2's Font: puts each text drawn into the drawing record.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Ignores the pose and returns nothing; the game's returns an int.
     */
    public void m_92883_(PoseStack pose, String text, float x, float y, int colour) { RenderSystem.text(text, x, y, colour); }

    public void m_92889_(PoseStack pose, Component text, float x, float y, int colour) { m_92883_(pose, text.getString(), x, y, colour); }
}
