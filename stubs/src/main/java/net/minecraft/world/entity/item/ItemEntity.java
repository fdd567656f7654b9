// Stand-in for Minecraft 1.18.2's ItemEntity: a dropped item stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    /** The game holds a drop back from pickup for a moment; the stand-in's pickup takes drops when asked. */
    public void m_32060_() {
    }
}
