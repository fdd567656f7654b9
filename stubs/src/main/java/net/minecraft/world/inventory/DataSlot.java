// Stand-in for Minecraft 1.18.2's DataSlot: an int a menu keeps in step with the client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int m_6501_();

    public abstract void m_6422_(int value);
}
