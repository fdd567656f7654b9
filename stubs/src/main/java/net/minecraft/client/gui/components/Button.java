// Stand-in for Minecraft 1.18.2's Button. The stand-in's mouse presses no widget, so the press
// action is not kept.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.network.chat.Component;

public class Button {
    public int f_93620_;
    public int f_93621_;

    /**
     * The size and message are dropped too; the game's button keeps them.
     */
    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.f_93620_ = x;
        this.f_93621_ = y;
    }

    /** The game's own button look is not drawn here; a screen's button draws itself. */
    public void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
    }

    /** The region u, v, width, height of a texWidth x texHeight texture, at x, y. */
    public static void m_93133_(PoseStack pose, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        float u0 = u / texWidth, u1 = (u + width) / texWidth, v0 = v / texHeight, v1 = (v + height) / texHeight;
        RenderSystem.quad(List.of(new float[] {x, y + height, u0, v1}, new float[] {x + width, y + height, u1, v1}, new float[] {x + width, y, u1, v0}, new float[] {x, y, u0, v0}));
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
