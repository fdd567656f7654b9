// Stand-in for Forge's FluidTank: one tank of one fluid up to its capacity.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Forge's tank also has a fluid validator, checked by fill, and a drain that takes a FluidStack;
 * this stub has neither.
 */
public class FluidTank implements IFluidHandler {
    protected final int capacity;
    protected FluidStack fluid = FluidStack.EMPTY;

    public FluidTank(int capacity) {
        this.capacity = capacity;
    }

    public FluidStack getFluid() { return fluid; }

    public int getFluidAmount() { return fluid.getAmount(); }

    /** Replaces the contents without calling onContentsChanged. */
    public void setFluid(FluidStack stack) { fluid = stack; }

    public FluidTank readFromNBT(CompoundTag tag) {
        setFluid(FluidStack.loadFluidStackFromNBT(tag));
        return this;
    }

    public CompoundTag writeToNBT(CompoundTag tag) { return fluid.writeToNBT(tag); }

    /** The one tank, whatever index is asked. */
    @Override public FluidStack getFluidInTank(int tank) { return fluid; }

    @Override public int getTankCapacity(int tank) { return capacity; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Fluids match by identity only here; Forge's isFluidEqual also compares NBT tags.
        if (resource.isEmpty() || !fluid.isEmpty() && fluid.getFluid() != resource.getFluid()) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (action == FluidAction.EXECUTE && filled > 0) {
            fluid = new FluidStack(resource.getFluid(), fluid.getAmount() + filled);
            onContentsChanged();
        }
        return filled;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(fluid.getAmount(), maxDrain);
        FluidStack out = new FluidStack(fluid.getFluid(), drained);
        if (action == FluidAction.EXECUTE && drained > 0) {
            fluid = new FluidStack(fluid.getFluid(), fluid.getAmount() - drained);
            onContentsChanged();
        }
        return out;
    }

    protected void onContentsChanged() {
    }
}
