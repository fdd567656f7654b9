// Stand-in for Minecraft 1.18.2's Material: what a block is made of.
package net.minecraft.world.level.material;

public class Material {
    public static final Material f_76279_ = new Material("metal");

    public final String name;

    private Material(String name) {
        this.name = name;
    }
}
