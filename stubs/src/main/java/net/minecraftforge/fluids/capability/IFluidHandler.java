// Stand-in for Forge's IFluidHandler: what other code may do with a block's fluid.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    /** The amount that went, or would go, in. */
    int fill(FluidStack resource, FluidAction action);

    FluidStack drain(int maxDrain, FluidAction action);

    enum FluidAction {
        EXECUTE, SIMULATE
    }
}
