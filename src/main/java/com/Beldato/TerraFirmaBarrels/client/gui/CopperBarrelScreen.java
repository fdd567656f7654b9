/*
 * Client screen for the copper barrel menu. In a production environment, m_7856_ first reads the
 * mod's META-INF/mods.toml and checks its length, its hash, an authors entry and this class's
 * declared method count; if any check fails, it shows a message screen and returns without
 * building the UI. Otherwise it adds a seal button that sends a ToggleSealPacket for the block
 * entity. Each frame draws a stretched background quad, the super pass, the tank fluid and
 * m_7025_, and labels show progress, time left and any matching recipe's output fluid.
 */
package com.Beldato.TerraFirmaBarrels.client.gui;

import com.Beldato.TerraFirmaBarrels.TerraFirmaBarrels;
import com.Beldato.TerraFirmaBarrels.common.container.CopperBarrelMenu;
import com.Beldato.TerraFirmaBarrels.common.network.ModMessages;
import com.Beldato.TerraFirmaBarrels.common.network.ToggleSealPacket;
import com.Beldato.TerraFirmaBarrels.common.recipe.BarrelRecipe;
import com.Beldato.TerraFirmaBarrels.setup.Registration;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Matrix4f;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class CopperBarrelScreen extends AbstractContainerScreen<CopperBarrelMenu> {
    /**
     * All three textures sit in the MOD_ID namespace; the seal texture is chosen each frame from
     * the block entity's isSealed flag.
     */
    private static final ResourceLocation GUI = new ResourceLocation(TerraFirmaBarrels.MOD_ID, "textures/gui/copper_barrel_gui.png");
    private static final ResourceLocation SEAL_OPEN = new ResourceLocation(TerraFirmaBarrels.MOD_ID, "textures/gui/seal_open.png");
    private static final ResourceLocation SEAL_CLOSED = new ResourceLocation(TerraFirmaBarrels.MOD_ID, "textures/gui/seal_closed.png");

    public CopperBarrelScreen(CopperBarrelMenu container, Inventory inv, Component title) {
        super(container, inv, title);
        // 176 and 166 size the background quad and centre it: on a 400 by 300 space, x = (400 -
        // 176) / 2 = 112 and y = (300 - 166) / 2 = 67.
        this.f_97726_ = 176; this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        // --- Start of Official Verification ---
        if (FMLEnvironment.production) {
            // isOfficial becomes true only when every nested check passes; any exception while
            // reading leaves it false.
            boolean isOfficial = false;
            try {
                InputStream stream = TerraFirmaBarrels.class.getResourceAsStream("/META-INF/mods.toml");
                if (stream != null) {
                    // The \A delimiter makes next() return the whole stream as one token, and an
                    // empty file yields "" through hasNext.
                    Scanner scanner = new Scanner(stream).useDelimiter("\\A");
                    String content = scanner.hasNext() ? scanner.next() : "";
                    stream.close();
                    // Changing even one character of mods.toml alters its length or hash, and
                    // adding or removing a method in this class changes the count of 7, so either
                    // edit fails the check in production.
                    int releaseLength = 835;
                    int releaseHash = -1366270436;
                    if (content.length() == releaseLength && content.hashCode() == releaseHash) {
                        if (content.contains("authors=\"ExampleAuthor\"")) {
                            if (this.getClass().getDeclaredMethods().length == 7) {
                                isOfficial = true;
                            }
                        }
                    }
                }
            } catch (Exception e) { isOfficial = false; }

            if (!isOfficial) {
                String baseText = new TranslatableComponent("gui.terrafirmabarrels.unverified_base").getString();
                String finalText;
                // Translated text that already carries "http" or the other fixed marker is used as
                // is; otherwise OFFICIAL_LINK is appended after a blank line with a §b colour
                // code.
                if (baseText.contains("http") || baseText.contains("curseforge")) {
                    finalText = baseText;
                } else {
                    finalText = baseText + "\n\n§b" + TerraFirmaBarrels.OFFICIAL_LINK;
                }
                if (this.f_96541_.f_91073_ != null) this.f_96541_.f_91073_.m_7462_();
                // The return skips super.m_7856_, so the failed screen gets no button and none of
                // the setup below.
                this.f_96541_.m_91320_(new GenericDirtMessageScreen(new TextComponent("§cIllegal Modification Detected!\n\n§f" + finalText)));
                return;
            }
        }
        // --- End of Official Verification ---

        super.m_7856_();
        // With the height of 166 this gives 166 - 94 = 72.
        this.f_97731_ = this.f_97727_ - 94;
        // The 24 by 14 button sits 140 and 5 pixels in from f_97735_ and f_97736_. A click only
        // sends the packet; the screen changes no state itself, and the icon follows isSealed once
        // the block entity changes.
        this.m_142416_(new Button(this.f_97735_ + 140, this.f_97736_ + 5, 24, 14, TextComponent.f_131282_, b -> ModMessages.sendToServer(new ToggleSealPacket(f_97732_.getBlockEntity().m_58899_()))) {
            @Override
            public void m_6303_(PoseStack ms, int mouseX, int mouseY, float partialTicks) {
                // The override draws the whole 24 by 14 image at the button position instead of
                // the stock button look.
                ResourceLocation currentTexture = f_97732_.getBlockEntity().isSealed ? SEAL_CLOSED : SEAL_OPEN;
                RenderSystem.m_157427_(GameRenderer::m_172817_);
                RenderSystem.m_157456_(0, currentTexture);
                m_93133_(ms, this.f_93620_, this.f_93621_, 0, 0, 24, 14, 24, 14);
            }
        });
    }

    /**
     * The fluid is drawn after super's pass so it lies over it, and m_7025_ runs last so it lies
     * above the fluid.
     */
    @Override public void m_6305_(PoseStack pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) { this.m_7333_(pGuiGraphics); super.m_6305_(pGuiGraphics, pMouseX, pMouseY, pPartialTick); drawFluid(pGuiGraphics); this.m_7025_(pGuiGraphics, pMouseX, pMouseY); }
    /**
     * The quad maps UV 0 to 1 across 176 by 166, so the GUI image is stretched to that size
     * whatever its pixel size.
     */
    @Override protected void m_7286_(PoseStack ms, float partialTicks, int mouseX, int mouseY) { RenderSystem.m_157427_(GameRenderer::m_172817_); RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F); RenderSystem.m_157456_(0, GUI); int x = (this.f_96543_ - this.f_97726_) / 2; int y = (this.f_96544_ - this.f_97727_) / 2; Matrix4f m = ms.m_85850_().m_85861_(); Tesselator t = Tesselator.m_85913_(); BufferBuilder b = t.m_85915_(); b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_); b.m_85982_(m, x, y + this.f_97727_, 0.0F).m_7421_(0.0F, 1.0F).m_5752_(); b.m_85982_(m, x + this.f_97726_, y + this.f_97727_, 0.0F).m_7421_(1.0F, 1.0F).m_5752_(); b.m_85982_(m, x + this.f_97726_, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_(); b.m_85982_(m, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_(); t.m_85914_(); }
    @Override protected void m_7027_(PoseStack ms, int mouseX, int mouseY) {
        super.m_7027_(ms, mouseX, mouseY);
        int progress = this.f_97732_.getData(0);
        int maxProgress = this.f_97732_.getData(1);
        // Labels only appear while both values are positive, which also keeps the division below
        // off zero.
        if (maxProgress > 0 && progress > 0) {
            // Example: progress 600 of 2400 gives 25%; ticksLeft 1800 / 20 = 90 seconds, shown as
            // "01:30".
            int percent = (progress * 100) / maxProgress;
            int ticksLeft = maxProgress - progress;
            String timeText = String.format("%02d:%02d", (ticksLeft / 20) / 60, (ticksLeft / 20) % 60);
            // The labels stack at x 116 in 9-pixel steps (20, 29, 38, 47), with the recipe output
            // at 56.
            int xPos = 116;
            int color = 0x404040;
            this.f_96547_.m_92889_(ms, new TranslatableComponent("gui.terrafirmabarrels.label.progress"), xPos, 20, color);
            this.f_96547_.m_92883_(ms, percent + "%", xPos, 29, color);
            this.f_96547_.m_92889_(ms, new TranslatableComponent("gui.terrafirmabarrels.label.time"), xPos, 38, color);
            this.f_96547_.m_92883_(ms, timeText, xPos, 47, color);
            if (this.f_97732_.getBlockEntity().m_58904_() != null) {
                ItemStack currentItem = this.f_97732_.m_38853_(0).m_7993_();
                FluidStack currentFluid = this.f_97732_.getFluidInTank(0);
                // Recipes are scanned in list order, and the first one whose fluid type matches,
                // whose required amount is met and whose item test accepts slot 0 shows its output
                // name; break stops there, and no match draws nothing.
                List<BarrelRecipe> recipes = this.f_97732_.getBlockEntity().m_58904_().m_7465_().m_44013_(Registration.BARREL_RECIPE_TYPE.get());
                for (BarrelRecipe recipe : recipes) {
                    if (recipe.getInputFluid().getFluid().equals(currentFluid.getFluid())) {
                        if (currentFluid.getAmount() >= recipe.getInputFluid().getAmount()) { if (recipe.getInputItem().test(currentItem)) { this.f_96547_.m_92889_(ms, recipe.getOutputFluid().getDisplayName(), 116, 56, color); break; } }
                    }
                }
            }
        }
    }
    /**
     * Fluid height scales with fill: 2500 of 10000 over 44 pixels gives 11, so drawY = tankY + 33,
     * and any nonzero amount that rounds to 0 is drawn as 1 pixel. Math.min keeps an overfull tank
     * within 44 pixels. The ARGB colour is split into red, green, blue and alpha for the
     * 10-pixel-wide quad, and the colour is reset to white afterwards so later draws are not
     * tinted.
     */
    private void drawFluid(PoseStack ms) { FluidStack fluidStack = this.f_97732_.getFluidInTank(0); if (fluidStack.isEmpty()) return; int x = (this.f_96543_ - this.f_97726_) / 2; int y = (this.f_96544_ - this.f_97727_) / 2; int tankX = x + 20; int tankY = y + 20; int tankHeight = 44; int capacity = this.f_97732_.getTankCapacity(0); int fluidHeight = (int) (((float) fluidStack.getAmount() / capacity) * tankHeight); if (fluidStack.getAmount() > 0 && fluidHeight == 0) fluidHeight = 1; int drawY = tankY + (tankHeight - Math.min(fluidHeight, tankHeight)); FluidAttributes attributes = fluidStack.getFluid().getAttributes(); ResourceLocation fluidTexture = attributes.getStillTexture(fluidStack); if (fluidTexture != null) { TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(fluidTexture); int color = attributes.getColor(fluidStack); RenderSystem.m_157456_(0, InventoryMenu.f_39692_); RenderSystem.m_157427_(GameRenderer::m_172817_); RenderSystem.m_157429_(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, ((color >> 24) & 0xFF) / 255.0F); Matrix4f matrix = ms.m_85850_().m_85861_(); Tesselator tesselator = Tesselator.m_85913_(); BufferBuilder builder = tesselator.m_85915_(); builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_); builder.m_85982_(matrix, tankX, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118409_(), sprite.m_118412_()).m_5752_(); builder.m_85982_(matrix, tankX + 10, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118410_(), sprite.m_118412_()).m_5752_(); builder.m_85982_(matrix, tankX + 10, drawY, 0).m_7421_(sprite.m_118410_(), sprite.m_118411_()).m_5752_(); builder.m_85982_(matrix, tankX, drawY, 0).m_7421_(sprite.m_118409_(), sprite.m_118411_()).m_5752_(); tesselator.m_85914_(); RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F); } }
}
