// Stand-in for Minecraft 1.18.2's AbstractContainerScreen: a menu's screen, its panel centred.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;
    private final Component inventoryLabel = new TranslatableComponent("container.inventory");

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** Background, widgets, then the labels (relative to the panel). */
    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_7286_(pose, partialTick, mouseX, mouseY);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
        // The game also draws the slots, their items and the carried stack, and shifts the pose to
        // the panel's corner before the labels; here the labels are recorded at screen
        // coordinates.
        m_7027_(pose, mouseX, mouseY);
    }

    protected abstract void m_7286_(PoseStack pose, float partialTick, int mouseX, int mouseY);

    protected void m_7027_(PoseStack pose, int mouseX, int mouseY) {
        f_96547_.m_92889_(pose, title, 8, 6, 0x404040);
        f_96547_.m_92889_(pose, inventoryLabel, 8, f_97731_, 0x404040);
    }

    /** Draws the tooltip of the slot under the mouse; the stand-in's mouse is over none. */
    protected void m_7025_(PoseStack pose, int mouseX, int mouseY) {
    }
}
