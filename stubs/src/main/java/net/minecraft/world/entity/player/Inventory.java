// Stand-in for Minecraft 1.18.2's Inventory: a player's 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player f_35978_;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int selected = 0;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** Into the selected slot when it is empty, else the first empty slot; false when full. */
    public boolean add(ItemStack stack) {
        // Like stacks are never merged, where the game fills matching stacks before empty slots.
        int slot = items.get(selected).m_41619_() ? selected : IntStream.range(0, items.size()).filter(i -> items.get(i).m_41619_()).findFirst().orElse(-1);
        if (slot < 0) return false;
        items.set(slot, stack);
        return true;
    }
}
