// Stand-in for Forge's ItemStackHandler: a fixed number of item slots.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    protected final List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack there = stacks.get(slot);
        if (stack.m_41619_() || !there.m_41619_() && !ItemStack.isSameItemSameTags(there, stack)) return stack;
        int amount = Math.min(stack.m_41613_(), Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - there.m_41613_());
        if (amount <= 0) return stack;
        if (!simulate) {
            ItemStack placed = stack.m_41777_();
            placed.setCount(there.m_41613_() + amount);
            setStackInSlot(slot, placed);
        }
        return withCount(stack, stack.m_41613_() - amount);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack there = stacks.get(slot);
        // Forge also caps the amount at the item's max stack size; this stub takes up to the
        // slot's full count.
        int taken = Math.min(amount, there.m_41613_());
        if (taken <= 0) return ItemStack.f_41583_;
        if (!simulate) setStackInSlot(slot, withCount(there, there.m_41613_() - taken));
        return withCount(there, taken);
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        if (count <= 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.setCount(count);
        return copy;
    }

    public int getSlotLimit(int slot) { return 64; }

    protected void onContentsChanged(int slot) {
    }

    /**
     * Forge saves an Items list of entries with a Slot field, plus a Size; this stub keys each
     * slot by its index instead.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).m_41619_()) tag.m_128365_(String.valueOf(i), stacks.get(i).save());
        }
        return tag;
    }

    /** Loads without calling onContentsChanged. */
    public void deserializeNBT(CompoundTag tag) {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.set(i, tag.m_128441_(String.valueOf(i)) ? ItemStack.of(tag.m_128469_(String.valueOf(i))) : ItemStack.f_41583_);
        }
    }
}
