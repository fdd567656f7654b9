/*
 * Client screen for a stainless steel barrel menu: it draws a stretched background, a vertical
 * fluid gauge for tank 0, a seal toggle button, and progress text with the output fluid of the
 * first matching recipe. In production, m_7856_ first checks the mod's mods.toml text and this
 * class's method count, and if the check fails it shows a message screen instead of building the
 * GUI. m_6305_ calls super and then drawFluid, so the gauge is drawn over the panel. The seal
 * state lives on the block entity: the button only sends a ToggleSealPacket, and it reads isSealed
 * again each time it draws.
 */
package com.Beldato.TerraFirmaBarrels.client.gui;

import com.Beldato.TerraFirmaBarrels.TerraFirmaBarrels;
import com.Beldato.TerraFirmaBarrels.common.container.IronBarrelMenu;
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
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

/**
 * Screen for IronBarrelMenu. Apart from its textures, it mirrors StainlessSteelBarrelScreen line
 * for line.
 */
public class IronBarrelScreen extends AbstractContainerScreen<IronBarrelMenu> {
    /**
     * Background for the whole panel. m_7286_ maps this image's full UV range onto the 176 by 166
     * area, so the image's pixel size does not matter.
     */
    private static final ResourceLocation GUI =
            new ResourceLocation("terrafirmabarrels", "textures/gui/iron_barrel_gui.png");
    /**
     * Drawn on the seal button while the block entity's isSealed is false, with SEAL_CLOSED used
     * when it is true. Each is drawn as a full 24 by 14 image.
     */
    private static final ResourceLocation SEAL_OPEN =
            new ResourceLocation("terrafirmabarrels", "textures/gui/seal_open.png");
    private static final ResourceLocation SEAL_CLOSED =
            new ResourceLocation("terrafirmabarrels", "textures/gui/seal_closed.png");

    /**
     * The 176 and 166 set here are the panel size. They are used to center the panel, to size the
     * background quad and to place the tank.
     */
    public IronBarrelScreen(IronBarrelMenu container, Inventory inventory, Component title) {
        super(container, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    /**
     * In production the GUI is built only if the check passes. Otherwise the method returns before
     * super.m_7856_, so the seal button is never added.
     */
    @Override
    protected void m_7856_() {
        // Outside production the whole check is skipped and the screen always builds normally.
        if (FMLEnvironment.production) {
            boolean isOfficial = false;
            try {
                // Looked up through the TerraFirmaBarrels class. A null stream leaves isOfficial
                // false, so a missing resource counts as a failure.
                java.io.InputStream is = TerraFirmaBarrels.class.getResourceAsStream("/META-INF/mods.toml");
                if (is != null) {
                    // The \\A delimiter makes the first token the whole stream. An empty resource
                    // gives the empty string, which fails the length test.
                    java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
                    String toml = s.hasNext() ? s.next() : "";
                    is.close();

                    // Oczekiwana długość i suma kontrolna pliku TOML
                    int validLen = 835;
                    // The text must match this exact length and String.hashCode, so any edit to
                    // mods.toml, even to whitespace, fails the check.
                    int validHash = -1366270436;

                    // Jeśli plik ma odpowiednią długość i suma się zgadza
                    if (toml.length() == validLen && toml.hashCode() == validHash) {
                        // Beyond the length and hash, the text must also contain this authors
                        // entry.
                        if (toml.contains("authors=\"SampleAuthor\"")) {
                            // Liczba zadeklarowanych metod tej klasy
                            if (this.getClass().getDeclaredMethods().length == 7) {
                                // getDeclaredMethods counts every method this class declares, so
                                // adding or removing one makes this check fail in production.
                                isOfficial = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading or checking is treated as a failed check.
                isOfficial = false;
            }

            if (!isOfficial) {
                String localizedMsg = new TranslatableComponent("gui.terrafirmabarrels.unverified_base").getString();

                // Doklejenie linku, jeśli tłumaczenie go nie zawiera
                String finalErrorText = localizedMsg;
                // The link line is appended only when the translated text contains neither of the
                // checked substrings, so a translation that carries its own link is shown
                // unchanged.
                if (!localizedMsg.contains("http") && !localizedMsg.contains("curseforge")) {
                    finalErrorText += "\n\n§bhttps://downloads.example/barrels";
                }

                if (this.f_96541_.f_91073_ != null) {
                    this.f_96541_.f_91073_.m_7462_();
                }
                // The replacement screen shows a red header (§c) above the message text in white
                // (§f). Returning right after keeps this screen from adding its button.
                this.f_96541_.m_91320_(new net.minecraft.client.gui.screens.GenericDirtMessageScreen(
                        new TextComponent("§cIllegal Modification Detected!\n\n§f" + finalErrorText)
                ));
                return;
            }
        }

        // The button is created after super.m_7856_ and placed at offsets 140 and 5 from f_97735_
        // and f_97736_.
        super.m_7856_();
        // With f_97727_ at 166, this sets f_97731_ to 72.
        this.f_97731_ = this.f_97727_ - 94;

        // The press handler changes nothing on the client. It sends a ToggleSealPacket with the
        // block entity's m_58899_ value, and the icon changes only once the block entity's
        // isSealed changes.
        this.m_142416_(new Button(this.f_97735_ + 140, this.f_97736_ + 5, 24, 14, TextComponent.f_131282_, (button) -> {
            ModMessages.sendToServer(new ToggleSealPacket(this.f_97732_.getBlockEntity().m_58899_()));
        }) {
            // Replaces the button's own drawing with the seal icon alone, picked from isSealed on
            // every draw. Together with the empty text component, this leaves the button with no
            // label.
            @Override
            public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
                ResourceLocation currentTexture = IronBarrelScreen.this.f_97732_.getBlockEntity().isSealed
                        ? IronBarrelScreen.SEAL_CLOSED
                        : IronBarrelScreen.SEAL_OPEN;

                RenderSystem.m_157427_(GameRenderer::m_172817_);
                RenderSystem.m_157456_(0, currentTexture);
                m_93133_(poseStack, this.f_93620_, this.f_93621_, 0.0F, 0.0F, 24, 14, 24, 14);
            }
        });
    }

    /**
     * drawFluid runs after the super call, so the tank fill lands on top of what that call draws,
     * and m_7025_ is called last.
     */
    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        drawFluid(poseStack);
        this.m_7025_(poseStack, mouseX, mouseY);
    }

    /**
     * Draws GUI as one quad with UVs from 0 to 1. For example, a 427 by 240 screen gives x = (427
     * - 176) / 2 = 125 and y = (240 - 166) / 2 = 37.
     */
    @Override
    protected void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        // The shader color is reset to opaque white so the background is not tinted.
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, GUI);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        Matrix4f matrix4f = poseStack.m_85850_().m_85861_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // Vertices go bottom-left, bottom-right, top-right, top-left, and m_85914_ below submits
        // the quad.
        bufferbuilder.m_85982_(matrix4f, x, y + this.f_97727_, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x + this.f_97726_, y + this.f_97727_, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x + this.f_97726_, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();

        tesselator.m_85914_();
    }

    @Override
    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
        super.m_7027_(poseStack, mouseX, mouseY);

        // Data slot 0 holds the current progress and slot 1 the total. Nothing is drawn unless
        // both are positive, which also keeps the division below from dividing by zero.
        int progress = this.f_97732_.getData(0);
        int maxProgress = this.f_97732_.getData(1);
        if (maxProgress > 0 && progress > 0) {
            // Example: progress 600 of 2400 gives 25%. The 1800 left, divided by 20, is 90
            // seconds, shown as 01:30.
            int percent = (progress * 100) / maxProgress;
            int totalMinutes = ((maxProgress - progress) / 20) / 60;
            int totalSeconds = ((maxProgress - progress) / 20) % 60;
            String timeStr = String.format("%02d:%02d", totalMinutes, totalSeconds);

            // Every line starts at x 116, in rows 9 apart from y 20 to y 56, drawn in 0x404040.
            int rightX = 116;
            int color = 0x404040;

            this.f_96547_.m_92889_(poseStack, new TranslatableComponent("gui.terrafirmabarrels.label.progress"), rightX, 20, color);
            this.f_96547_.m_92883_(poseStack, percent + "%", rightX, 29, color);
            this.f_96547_.m_92889_(poseStack, new TranslatableComponent("gui.terrafirmabarrels.label.time"), rightX, 38, color);
            this.f_96547_.m_92883_(poseStack, timeStr, rightX, 47, color);

            // The recipe row needs a world from m_58904_; without one, only progress and time are
            // shown.
            if (this.f_97732_.getBlockEntity().m_58904_() != null) {
                ItemStack currentItem = this.f_97732_.m_38853_(0).m_7993_();
                FluidStack currentFluid = this.f_97732_.getFluidInTank(0);
                java.util.List<BarrelRecipe> recipes = this.f_97732_.getBlockEntity().m_58904_().m_7465_()
                        .m_44013_(Registration.BARREL_RECIPE_TYPE.get());
                // The first recipe that matches is named on the last row. Its input fluid must
                // equal the tank's, the tank must hold at least the required amount, and its item
                // ingredient must accept slot 0. The break stops at that first match, and if none
                // matches nothing is drawn.
                for (BarrelRecipe recipe : recipes) {
                    if (recipe.getInputFluid().getFluid().equals(currentFluid.getFluid())
                            && currentFluid.getAmount() >= recipe.getInputFluid().getAmount()
                            && recipe.getInputItem().test(currentItem)) {

                        this.f_96547_.m_92889_(poseStack, recipe.getOutputFluid().getDisplayName(), rightX, 56, color);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws tank 0 as a bar 10 wide and 44 tall, at 20, 20 from the panel corner. It fills from
     * the bottom in proportion to amount over capacity.
     */
    private void drawFluid(PoseStack poseStack) {
        FluidStack fluidStack = this.f_97732_.getFluidInTank(0);
        // An empty tank draws nothing.
        if (fluidStack.isEmpty()) return;

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int tankX = x + 20;
        int tankY = y + 20;
        int tankHeight = 44;

        int capacity = this.f_97732_.getTankCapacity(0);
        // Example: 5000 of 10000 gives 22 pixels, and 100 of 10000 gives 0.44, cut to 0. With a
        // capacity of 0, float division gives infinity, the cast gives Integer.MAX_VALUE, and the
        // clamp below brings it down to 44.
        int fluidHeight = (int) ((float) fluidStack.getAmount() / capacity * tankHeight);

        // Any nonzero amount shows at least one pixel, so the 0 in the example above becomes 1.
        if (fluidStack.getAmount() > 0 && fluidHeight == 0) {
            fluidHeight = 1;
        }

        // The fill is anchored to the tank's bottom, so 22 pixels gives drawY = tankY + 22.
        // Math.min keeps an overfull tank within its 44 pixels.
        int drawY = tankY + (tankHeight - Math.min(fluidHeight, tankHeight));

        FluidAttributes clientAttributes = fluidStack.getFluid().getAttributes();
        ResourceLocation fluidTexture = clientAttributes.getStillTexture(fluidStack);

        // A fluid without a still texture is not drawn at all.
        if (fluidTexture != null) {
            // The still texture is looked up as a sprite in the atlas named by
            // InventoryMenu.f_39692_, the same atlas bound below.
            TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(fluidTexture);
            int color = clientAttributes.getColor(fluidStack);

            RenderSystem.m_157456_(0, InventoryMenu.f_39692_);
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            // The fluid's ARGB color becomes the shader tint. For example, 0xFF3F76E4 unpacks to
            // red 63, green 118, blue 228 and alpha 255, each divided by 255. A zero top byte
            // gives alpha 0.
            RenderSystem.m_157429_(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, ((color >> 24) & 0xFF) / 255f);

            Matrix4f matrix4f = poseStack.m_85850_().m_85861_();
            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder bufferbuilder = tesselator.m_85915_();
            bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

            // The whole sprite is stretched over the fill instead of tiled, so a short fill
            // squeezes the texture vertically.
            bufferbuilder.m_85982_(matrix4f, tankX, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118409_(), sprite.m_118412_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX + 10, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118410_(), sprite.m_118412_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX + 10, drawY, 0).m_7421_(sprite.m_118410_(), sprite.m_118411_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX, drawY, 0).m_7421_(sprite.m_118409_(), sprite.m_118411_()).m_5752_();

            tesselator.m_85914_();
            // The tint goes back to white so later drawing is not colored by the fluid.
            RenderSystem.m_157429_(1F, 1F, 1F, 1F);
        }
    }
}
