// Stand-in for Minecraft 1.18.2's BlockBehaviour: a block's material and strength.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.Material;

public abstract class BlockBehaviour {
    public final Material material;
    public final float strength;

    protected BlockBehaviour(Properties properties) {
        this.material = properties.material;
        this.strength = properties.strength;
    }

    public static class Properties {
        private final Material material;
        private float strength;

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties m_60939_(Material material) { return new Properties(material); }

        /**
         * Keeps one value; Minecraft's strength(float) sets both the destroy time and the
         * explosion resistance from it.
         */
        public Properties m_60978_(float strength) {
            this.strength = strength;
            return this;
        }
    }
}
