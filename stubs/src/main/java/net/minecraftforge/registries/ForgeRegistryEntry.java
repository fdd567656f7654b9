// Stand-in for Forge's ForgeRegistryEntry: the base of an object a registry holds. The
// stand-in's registries keep each entry's id themselves, so it carries nothing.
package net.minecraftforge.registries;

public abstract class ForgeRegistryEntry<V> {
}
