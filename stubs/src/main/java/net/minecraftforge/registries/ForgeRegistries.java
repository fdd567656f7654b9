// Stand-in for Forge's ForgeRegistries: the game's registries the mod adds to.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>("blocks", null);
    public static final Registry<Item> ITEMS = new Registry<>("items", null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITIES = new Registry<>("block entity types", null);
    public static final Registry<MenuType<?>> CONTAINERS = new Registry<>("menu types", null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new Registry<>("recipe serializers", null);
    /** Defaulted: an unknown id answers the empty fluid. */
    public static final Registry<Fluid> FLUIDS = new Registry<>("fluids", new ResourceLocation("empty"));
}
