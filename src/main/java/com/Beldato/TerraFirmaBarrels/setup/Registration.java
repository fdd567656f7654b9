/*
 * Declares the mod's deferred registries under the "terrafirmabarrels" namespace. For each of
 * three barrel kinds (copper, iron, stainless steel) it queues a block, its block item, a block
 * entity type bound to that block and a menu type, plus one barrel recipe serializer and one
 * recipe type. Each entry is a supplier, so nothing is built until Forge fires the matching
 * registry event. The RegistryObject fields are the handles other code reads afterwards. init must
 * be called with the mod event bus so every registry's listener is attached before those events
 * fire.
 */
package com.Beldato.TerraFirmaBarrels.setup;

import com.Beldato.TerraFirmaBarrels.common.blockentities.CopperBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.common.blockentities.IronBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.common.blockentities.StainlessSteelBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.common.blocks.CopperBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.blocks.IronBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.blocks.StainlessSteelBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.container.CopperBarrelMenu;
import com.Beldato.TerraFirmaBarrels.common.container.IronBarrelMenu;
import com.Beldato.TerraFirmaBarrels.common.container.StainlessSteelBarrelMenu;
import com.Beldato.TerraFirmaBarrels.common.items.ModCreativeTab;
import com.Beldato.TerraFirmaBarrels.common.recipe.BarrelRecipe;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Registration {
    /**
     * Every register here shares one namespace, so ids become e.g.
     * "terrafirmabarrels:copper_barrel". The same path can be reused across the block, item, block
     * entity and menu registries without clashing, because each registry keeps its own ids.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "terrafirmabarrels");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "terrafirmabarrels");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITIES, "terrafirmabarrels");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.CONTAINERS, "terrafirmabarrels");
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, "terrafirmabarrels");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "terrafirmabarrels");
    /**
     * Unlike the other registers, this one is created from a vanilla Registry field rather than a
     * ForgeRegistries entry.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registry.f_122914_, "terrafirmabarrels");

    /**
     * The three barrel blocks differ only in the float passed along the properties chain: 2.0
     * here, 2.5 for iron and 3.0 for stainless steel.
     */
    public static final RegistryObject<Block> COPPER_BARREL = BLOCKS.register("copper_barrel", () -> new CopperBarrelBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60978_(2.0F)));
    /**
     * Calling COPPER_BARREL.get() inside the supplier works because Forge registers blocks before
     * items and block entities. Calling it while the class loads would fail, since the block would
     * not exist yet.
     */
    public static final RegistryObject<Item> COPPER_BARREL_ITEM = ITEMS.register("copper_barrel", () -> new BlockItem(COPPER_BARREL.get(), new Item.Properties().m_41491_(ModCreativeTab.TFB_TAB)));
    public static final RegistryObject<BlockEntityType<CopperBarrelBlockEntity>> COPPER_BARREL_BE = BLOCK_ENTITIES.register("copper_barrel", () -> BlockEntityType.Builder.m_155273_(CopperBarrelBlockEntity::new, COPPER_BARREL.get()).m_58966_(null));
    /**
     * IForgeMenuType.create hands the extra buffer that the server sends on opening the menu to
     * the menu's client-side constructor.
     */
    public static final RegistryObject<MenuType<CopperBarrelMenu>> COPPER_BARREL_MENU = MENUS.register("copper_barrel", () -> IForgeMenuType.create(CopperBarrelMenu::new));

    public static final RegistryObject<Block> IRON_BARREL = BLOCKS.register("iron_barrel", () -> new IronBarrelBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60978_(2.5F)));
    public static final RegistryObject<Item> IRON_BARREL_ITEM = ITEMS.register("iron_barrel", () -> new BlockItem(IRON_BARREL.get(), new Item.Properties().m_41491_(ModCreativeTab.TFB_TAB)));
    public static final RegistryObject<BlockEntityType<IronBarrelBlockEntity>> IRON_BARREL_BE = BLOCK_ENTITIES.register("iron_barrel", () -> BlockEntityType.Builder.m_155273_(IronBarrelBlockEntity::new, IRON_BARREL.get()).m_58966_(null));
    public static final RegistryObject<MenuType<IronBarrelMenu>> IRON_BARREL_MENU = MENUS.register("iron_barrel", () -> IForgeMenuType.create(IronBarrelMenu::new));

    public static final RegistryObject<Block> STAINLESS_STEEL_BARREL = BLOCKS.register("stainless_steel_barrel", () -> new StainlessSteelBarrelBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60978_(3.0F)));
    public static final RegistryObject<Item> STAINLESS_STEEL_BARREL_ITEM = ITEMS.register("stainless_steel_barrel", () -> new BlockItem(STAINLESS_STEEL_BARREL.get(), new Item.Properties().m_41491_(ModCreativeTab.TFB_TAB)));
    public static final RegistryObject<BlockEntityType<StainlessSteelBarrelBlockEntity>> STAINLESS_STEEL_BARREL_BE = BLOCK_ENTITIES.register("stainless_steel_barrel", () -> BlockEntityType.Builder.m_155273_(StainlessSteelBarrelBlockEntity::new, STAINLESS_STEEL_BARREL.get()).m_58966_(null));
    public static final RegistryObject<MenuType<StainlessSteelBarrelMenu>> STAINLESS_STEEL_BARREL_MENU = MENUS.register("stainless_steel_barrel", () -> IForgeMenuType.create(StainlessSteelBarrelMenu::new));


    /**
     * The serializer is passed as a constructor reference, so a new instance is made only when the
     * recipe serializer registry event fires.
     */
    public static final RegistryObject<RecipeSerializer<BarrelRecipe>> BARREL_RECIPE_SERIALIZER = RECIPE_SERIALIZERS.register("barrel_recipe", BarrelRecipe.Serializer::new);
    /**
     * An anonymous type whose toString returns the same namespaced id it is registered under, so a
     * printed or logged recipe type shows that id.
     */
    public static final RegistryObject<RecipeType<BarrelRecipe>> BARREL_RECIPE_TYPE = RECIPE_TYPES.register("barrel_recipe", () -> new RecipeType<BarrelRecipe>() {
        @Override
        public String toString() {
            return "terrafirmabarrels:barrel_recipe";
        }
    });

    /**
     * The static fields above are initialised before this body runs, so all entries are already
     * queued when each register attaches its listener. Call this once with the mod bus, before the
     * registry events fire.
     */
    public static void init(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
        BLOCK_ENTITIES.register(eventBus);
        MENUS.register(eventBus);
        RECIPE_SERIALIZERS.register(eventBus);
        RECIPE_TYPES.register(eventBus);

        FLUIDS.register(eventBus);
    }
}
