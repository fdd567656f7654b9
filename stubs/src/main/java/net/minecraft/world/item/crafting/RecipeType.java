// Stand-in for Minecraft 1.18.2's RecipeType: the kind a recipe is looked up by.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
