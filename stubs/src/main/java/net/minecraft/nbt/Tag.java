// Stand-in for Minecraft 1.18.2's NBT Tag: the type a compound holds.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
