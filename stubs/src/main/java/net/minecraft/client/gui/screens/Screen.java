// Stand-in for Minecraft 1.18.2's Screen: a titled screen with widgets.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Gives the screen its Minecraft, font and window size, without running its init. */
    public void attach(Minecraft minecraft) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = minecraft.width;
        f_96544_ = minecraft.height;
    }

    /**
     * Takes no size here; the game's init is given width and height.
     */
    public void init(Minecraft minecraft) {
        attach(minecraft);
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) widget.m_6303_(pose, mouseX, mouseY, partialTick);
    }

    /** The game darkens the world behind the screen. */
    public void m_7333_(PoseStack pose) { RenderSystem.RECORD.add("background"); }

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }
}
