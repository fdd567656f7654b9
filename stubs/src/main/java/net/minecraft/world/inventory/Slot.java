// Stand-in for Minecraft 1.18.2's Slot: one slot of a container, shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    protected final int slot;

    /** x and y place the slot on the screen; the stand-in draws no slots. */
    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() { return container.getItem(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        container.setItem(slot, stack);
        m_6654_();
    }

    /** The stand-in's containers keep no dirty mark. */
    public void m_6654_() {
    }

    public int getMaxStackSize() { return 64; }
}
