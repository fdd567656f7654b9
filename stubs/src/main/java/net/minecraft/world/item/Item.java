// Stand-in for Minecraft 1.18.2's Item: a kind of item, its stack size and creative tab.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    /** Each block's item; a BlockItem enters itself here. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public final CreativeModeTab tab;
    public final int maxStackSize;

    public Item(Properties properties) {
        this.tab = properties.tab;
        this.maxStackSize = properties.maxStackSize;
    }

    /**
     * This gives the full id, where the game's gives only the path.
     */
    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        private CreativeModeTab tab;
        private int maxStackSize = 64;

        public Properties m_41491_(CreativeModeTab tab) {
            this.tab = tab;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
