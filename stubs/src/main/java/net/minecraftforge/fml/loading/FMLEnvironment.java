// Stand-in for Forge's FMLEnvironment. The stand-in is an installed game: production is true.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
    public static final boolean production = true;
}
