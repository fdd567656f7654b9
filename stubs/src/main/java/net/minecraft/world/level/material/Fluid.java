// Stand-in for Minecraft 1.18.2's Fluid, with Forge's attributes: a fluid and its bucket.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluid {
    private final FluidAttributes attributes;
    /** The bucket item that holds this fluid; a BucketItem enters itself here. */
    public Item bucket;

    public Fluid(FluidAttributes attributes) {
        this.attributes = attributes;
    }

    public FluidAttributes getAttributes() { return attributes; }

    @Override public String toString() { return String.valueOf(ForgeRegistries.FLUIDS.getKey(this)); }
}
