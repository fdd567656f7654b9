// Stand-in for Forge's IItemHandler (with IItemHandlerModifiable's setStackInSlot): what other
// code may do with a block's item slots.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    /** What is left over: the stack that did not, or would not, go in. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);
}
