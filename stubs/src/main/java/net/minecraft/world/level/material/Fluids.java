// Stand-in for Minecraft 1.18.2's Fluids: the empty fluid, water and lava.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only three fluids; Minecraft's Fluids also has flowing water and flowing lava.
 */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new FluidAttributes(null, 0, "block.minecraft.air"));
    public static final Fluid WATER = register("water", new FluidAttributes(new ResourceLocation("block/water_still"), 0xFF3F76E4, "block.minecraft.water"));
    public static final Fluid LAVA = register("lava", new FluidAttributes(new ResourceLocation("block/lava_still"), 0xFFFFFFFF, "block.minecraft.lava"));

    private static Fluid register(String name, FluidAttributes attributes) {
        Fluid fluid = new Fluid(attributes);
        ForgeRegistries.FLUIDS.register(new ResourceLocation(name), fluid);
        return fluid;
    }
}
