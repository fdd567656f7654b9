/*
 * Draws the stainless steel barrel screen: a stretched background from GUI, the seal button, a 10
 * by 44 fluid gauge for tank 0, and progress and time text with the output of the first matching
 * barrel recipe. When FMLEnvironment.production is true, m_7856_ first tests the mods.toml
 * resource and this class's declared method count. On failure it opens a message screen and skips
 * all setup. The button sends a ToggleSealPacket to the server, and its icon follows the block
 * entity's isSealed field rather than local state.
 */
package com.Beldato.TerraFirmaBarrels.client.gui;

import com.Beldato.TerraFirmaBarrels.TerraFirmaBarrels;
import com.Beldato.TerraFirmaBarrels.common.container.StainlessSteelBarrelMenu;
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
 * Screen for StainlessSteelBarrelMenu. Apart from its textures, it matches IronBarrelScreen line
 * for line.
 */
public class StainlessSteelBarrelScreen extends AbstractContainerScreen<StainlessSteelBarrelMenu> {
    /**
     * Stretched onto the full 176 by 166 panel through UVs 0 to 1 in m_7286_.
     */
    private static final ResourceLocation GUI =
            new ResourceLocation("terrafirmabarrels", "textures/gui/stainless_steel_barrel_gui.png");
    /**
     * Shown on the seal button when isSealed is false, and SEAL_CLOSED when it is true. Both are
     * drawn whole at 24 by 14.
     */
    private static final ResourceLocation SEAL_OPEN =
            new ResourceLocation("terrafirmabarrels", "textures/gui/seal_open.png");
    private static final ResourceLocation SEAL_CLOSED =
            new ResourceLocation("terrafirmabarrels", "textures/gui/seal_closed.png");

    /**
     * The 176 by 166 size set here drives the centering, the background quad and the tank position
     * in drawFluid.
     */
    public StainlessSteelBarrelScreen(StainlessSteelBarrelMenu container, Inventory inventory, Component title) {
        super(container, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    /**
     * The method returns early when the check fails, so super.m_7856_ and the button are reached
     * only in development or after a passed check.
     */
    @Override
    protected void m_7856_() {
        // Development runs skip the check entirely.
        if (FMLEnvironment.production) {
            boolean isOfficial = false;
            try {
                // A missing resource gives null here, and isOfficial then stays false.
                java.io.InputStream is = TerraFirmaBarrels.class.getResourceAsStream("/META-INF/mods.toml");
                if (is != null) {
                    // Reads the whole resource as one token; empty input becomes "", which cannot
                    // match the length of 835.
                    java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
                    String toml = s.hasNext() ? s.next() : "";
                    is.close();

                    // Oczekiwana długość i suma kontrolna pliku TOML
                    int validLen = 835;
                    // Both the length and the hashCode must match, so any change to mods.toml
                    // makes the check fail.
                    int validHash = -1366270436;

                    // Jeśli plik ma odpowiednią długość i suma się zgadza
                    if (toml.length() == validLen && toml.hashCode() == validHash) {
                        // The text must also include this exact authors entry.
                        if (toml.contains("authors=\"SampleAuthor\"")) {
                            // Liczba zadeklarowanych metod tej klasy
                            if (this.getClass().getDeclaredMethods().length == 7) {
                                // The count covers every method declared in this class, so any
                                // added or removed method fails the check in production.
                                isOfficial = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during reading counts as a failure.
                isOfficial = false;
            }

            if (!isOfficial) {
                // The message body is the resolved text of this translation key.
                String localizedMsg = new TranslatableComponent("gui.terrafirmabarrels.unverified_base").getString();

                // Doklejenie linku, jeśli tłumaczenie go nie zawiera
                String finalErrorText = localizedMsg;
                // The link is added only if neither checked substring appears in the translated
                // text.
                if (!localizedMsg.contains("http") && !localizedMsg.contains("curseforge")) {
                    finalErrorText += "\n\n§bhttps://downloads.example/barrels";
                }

                if (this.f_96541_.f_91073_ != null) {
                    this.f_96541_.f_91073_.m_7462_();
                }
                // Builds a red header line, then the message in white; the early return below
                // leaves this screen without its button.
                this.f_96541_.m_91320_(new net.minecraft.client.gui.screens.GenericDirtMessageScreen(
                        new TextComponent("§cIllegal Modification Detected!\n\n§f" + finalErrorText)
                ));
                return;
            }
        }

        // The button's position is computed afterwards from f_97735_ and f_97736_, offset by 140
        // and 5.
        super.m_7856_();
        // 166 - 94 gives 72 for f_97731_.
        this.f_97731_ = this.f_97727_ - 94;

        // Clicking only sends the block entity's m_58899_ value in a ToggleSealPacket. Nothing
        // changes on the client until isSealed on the block entity changes.
        this.m_142416_(new Button(this.f_97735_ + 140, this.f_97736_ + 5, 24, 14, TextComponent.f_131282_, (button) -> {
            ModMessages.sendToServer(new ToggleSealPacket(this.f_97732_.getBlockEntity().m_58899_()));
        }) {
            // Only the icon is drawn, so the button shows no frame or text; the empty text
            // component leaves it unlabeled.
            @Override
            public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
                // Tekstura zależy od bieżącego stanu uszczelnienia beczki
                ResourceLocation currentTexture = StainlessSteelBarrelScreen.this.f_97732_.getBlockEntity().isSealed
                        ? StainlessSteelBarrelScreen.SEAL_CLOSED
                        : StainlessSteelBarrelScreen.SEAL_OPEN;

                RenderSystem.m_157427_(GameRenderer::m_172817_);
                RenderSystem.m_157456_(0, currentTexture);
                m_93133_(poseStack, this.f_93620_, this.f_93621_, 0.0F, 0.0F, 24, 14, 24, 14);
            }
        });
    }

    /**
     * The order matters: drawFluid comes after super so the tank fill appears over that call's
     * output, and m_7025_ comes last.
     */
    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
        drawFluid(poseStack);
        this.m_7025_(poseStack, mouseX, mouseY);
    }

    /**
     * Example: on a 427 by 240 screen the panel's top-left is at (125, 37), from (427 - 176) / 2
     * and (240 - 166) / 2.
     */
    @Override
    protected void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        // Opaque white keeps the background untinted.
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, GUI);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        Matrix4f matrix4f = poseStack.m_85850_().m_85861_();
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // A single quad listed bottom-left, bottom-right, top-right, top-left; m_85914_ submits
        // it.
        bufferbuilder.m_85982_(matrix4f, x, y + this.f_97727_, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x + this.f_97726_, y + this.f_97727_, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x + this.f_97726_, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        bufferbuilder.m_85982_(matrix4f, x, y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();

        tesselator.m_85914_();
    }

    /**
     * Reads progress from data slot 0 and the total from slot 1. Requiring both to be positive
     * hides the text when idle and avoids dividing by zero.
     */
    @Override
    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
        super.m_7027_(poseStack, mouseX, mouseY);

        int progress = this.f_97732_.getData(0);
        int maxProgress = this.f_97732_.getData(1);
        if (maxProgress > 0 && progress > 0) {
            // Example: 1200 of 3600 gives 33%, since integer division drops the fraction. The 2400
            // remaining, divided by 20, is 120 seconds, shown as 02:00.
            int percent = (progress * 100) / maxProgress;
            int totalMinutes = ((maxProgress - progress) / 20) / 60;
            int totalSeconds = ((maxProgress - progress) / 20) % 60;
            String timeStr = String.format("%02d:%02d", totalMinutes, totalSeconds);

            // Rows sit at x 116 and y 20, 29, 38, 47 and 56.
            int rightX = 116;
            int color = 0x404040;

            this.f_96547_.m_92889_(poseStack, new TranslatableComponent("gui.terrafirmabarrels.label.progress"), rightX, 20, color);
            this.f_96547_.m_92883_(poseStack, percent + "%", rightX, 29, color);
            this.f_96547_.m_92889_(poseStack, new TranslatableComponent("gui.terrafirmabarrels.label.time"), rightX, 38, color);
            this.f_96547_.m_92883_(poseStack, timeStr, rightX, 47, color);

            // Without a world from m_58904_ the recipe row is skipped.
            if (this.f_97732_.getBlockEntity().m_58904_() != null) {
                ItemStack currentItem = this.f_97732_.m_38853_(0).m_7993_();
                FluidStack currentFluid = this.f_97732_.getFluidInTank(0);
                java.util.List<BarrelRecipe> recipes = this.f_97732_.getBlockEntity().m_58904_().m_7465_()
                        .m_44013_(Registration.BARREL_RECIPE_TYPE.get());
                // A recipe matches when its input fluid equals tank 0's fluid, the tank holds at
                // least its input amount, and its ingredient accepts the slot 0 item. Only the
                // first match's output fluid name is drawn, at row 56.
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
     * Renders tank 0 as a 10 by 44 bar at offset 20, 20, filling upward by the ratio of amount to
     * capacity.
     */
    private void drawFluid(PoseStack poseStack) {
        FluidStack fluidStack = this.f_97732_.getFluidInTank(0);
        // Nothing is drawn for an empty tank.
        if (fluidStack.isEmpty()) return;

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int tankX = x + 20;
        int tankY = y + 20;
        int tankHeight = 44;

        int capacity = this.f_97732_.getTankCapacity(0);
        // Example: 2500 of 10000 gives 11 pixels. A capacity of 0 gives infinity, cast to
        // Integer.MAX_VALUE, which the later Math.min reduces to 44.
        int fluidHeight = (int) ((float) fluidStack.getAmount() / capacity * tankHeight);

        // Small amounts that truncate to 0, such as 200 of 10000 (0.88), are raised to one pixel
        // so they stay visible.
        if (fluidStack.getAmount() > 0 && fluidHeight == 0) {
            fluidHeight = 1;
        }

        // With 11 pixels, drawY is tankY + 33, so the fill sits on the tank's bottom edge. The
        // clamp stops an overfull tank at 44.
        int drawY = tankY + (tankHeight - Math.min(fluidHeight, tankHeight));

        FluidAttributes clientAttributes = fluidStack.getFluid().getAttributes();
        ResourceLocation fluidTexture = clientAttributes.getStillTexture(fluidStack);

        // With no still texture the gauge is skipped.
        if (fluidTexture != null) {
            // The sprite comes from the atlas named by InventoryMenu.f_39692_, which is bound
            // next.
            TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(fluidTexture);
            int color = clientAttributes.getColor(fluidStack);

            RenderSystem.m_157456_(0, InventoryMenu.f_39692_);
            RenderSystem.m_157427_(GameRenderer::m_172817_);
            // Unpacks ARGB into the tint. For example, 0x80FF0000 gives red 1.0, green 0, blue 0
            // and alpha 128 / 255.
            RenderSystem.m_157429_(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, ((color >> 24) & 0xFF) / 255f);

            Matrix4f matrix4f = poseStack.m_85850_().m_85861_();
            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder bufferbuilder = tesselator.m_85915_();
            bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

            // The sprite's full UV bounds are stretched over the fill height rather than tiled.
            bufferbuilder.m_85982_(matrix4f, tankX, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118409_(), sprite.m_118412_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX + 10, drawY + Math.min(fluidHeight, tankHeight), 0).m_7421_(sprite.m_118410_(), sprite.m_118412_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX + 10, drawY, 0).m_7421_(sprite.m_118410_(), sprite.m_118411_()).m_5752_();
            bufferbuilder.m_85982_(matrix4f, tankX, drawY, 0).m_7421_(sprite.m_118409_(), sprite.m_118411_()).m_5752_();

            tesselator.m_85914_();
            // Resets the tint so drawing after this is not colored by the fluid.
            RenderSystem.m_157429_(1F, 1F, 1F, 1F);
        }
    }
}
