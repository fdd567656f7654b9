// Stand-in for Forge's FluidAttributes: a fluid's texture, colour and name.
package net.minecraftforge.fluids;

import net.minecraft.resources.ResourceLocation;

public class FluidAttributes {
    private final ResourceLocation stillTexture;
    private final int color;
    private final String translationKey;

    /**
     * Forge's constructor is protected and takes a builder, not these values.
     */
    public FluidAttributes(ResourceLocation stillTexture, int color, String translationKey) {
        this.stillTexture = stillTexture;
        this.color = color;
        this.translationKey = translationKey;
    }

    public ResourceLocation getStillTexture(FluidStack stack) { return stillTexture; }

    /** ARGB. */
    public int getColor(FluidStack stack) { return color; }

    public String getTranslationKey() { return translationKey; }
}
