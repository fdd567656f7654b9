// Stand-in for Minecraft 1.18.2's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Block block) {
        // A block with no item gives a null item here, which reads as empty, where the game gives
        // air.
        this(Item.BY_BLOCK.get(block), 1);
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }

    public void m_41774_(int amount) { count -= amount; }

    public int getMaxStackSize() { return m_41720_().maxStackSize; }

    public CompoundTag getTag() { return tag; }

    public void m_41700_(String key, Tag element) {
        if (tag == null) tag = new CompoundTag();
        tag.m_128365_(key, element);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag save() {
        CompoundTag saved = new CompoundTag();
        saved.putString("id", m_41720_().toString());
        // An int here, where the game saves Count as a byte, so counts above 127 wrap there.
        saved.m_128405_("Count", m_41613_());
        if (tag != null) saved.m_128365_("tag", tag.copy());
        return saved;
    }

    public static ItemStack of(CompoundTag saved) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.getString("id"))), saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").copy();
        return stack;
    }

    @Override public String toString() { return m_41619_() ? "empty" : item + " x" + count + (tag == null ? "" : " " + tag); }
}
