// Stand-in for Minecraft 1.18.2's Entity: something with a level and a position.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    public Level f_19853_;
    public double x;
    public double y;
    public double z;

    public Entity(Level level) {
        this.f_19853_ = level;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
