/*
 * Holds a barrel conversion: an item ingredient plus an input fluid turning into an output fluid
 * over a duration, parsed from JSON by the nested serializer and copied to clients over the
 * network. The container-and-level check always returns false and both item results are empty, so
 * the conversion is exposed only through the four getters.
 */
package com.Beldato.TerraFirmaBarrels.common.recipe;

import com.Beldato.TerraFirmaBarrels.setup.Registration;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class BarrelRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient inputItem;
    private final FluidStack inputFluid;
    private final FluidStack outputFluid;
    private final int duration;

    public BarrelRecipe(ResourceLocation id, Ingredient inputItem, FluidStack inputFluid, FluidStack outputFluid, int duration) {
        this.id = id;
        this.inputItem = inputItem;
        this.inputFluid = inputFluid;
        this.outputFluid = outputFluid;
        this.duration = duration;
    }

    public Ingredient getInputItem() {
        return inputItem;
    }

    public FluidStack getInputFluid() {
        return inputFluid;
    }

    public FluidStack getOutputFluid() {
        return outputFluid;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public boolean m_5818_(Container pContainer, Level pLevel) {
        // Always false, so a lookup relying on this check never selects a barrel recipe.
        return false;
    }

    @Override
    public ItemStack m_5874_(Container pContainer) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        // Accepts any grid size.
        return true;
    }

    @Override
    public ItemStack m_8043_() {
        return ItemStack.f_41583_;
    }

    @Override
    public ResourceLocation m_6423_() {
        // The id comes from the recipeId argument given to the serializer.
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Registration.BARREL_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Registration.BARREL_RECIPE_TYPE.get();
    }

    /**
     * Converts between BarrelRecipe and both JSON and the network buffer; the id always comes from
     * the caller, never from the data.
     */
    public static class Serializer extends ForgeRegistryEntry<RecipeSerializer<?>> implements RecipeSerializer<BarrelRecipe> {
        /**
         * Expects JSON such as {"input_item": {...}, "input_fluid": {"fluid": "minecraft:water",
         * "amount": 1000}, "output_fluid": {"fluid": "...", "amount": 500}, "duration": 600}.
         */
        @Override
        public BarrelRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
            // Parse input item
            Ingredient inputItem = Ingredient.m_43917_(json.get("input_item"));

            // Parse input fluid
            JsonObject inputFluidJson = GsonHelper.m_13930_(json, "input_fluid");
            // Both fluid objects and their fluid and amount fields are required; the JSON helper
            // throws when one is missing.
            String inputFluidId = GsonHelper.m_13906_(inputFluidJson, "fluid");
            int inputAmount = GsonHelper.m_13927_(inputFluidJson, "amount");
            Fluid fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(inputFluidId));
            FluidStack inputFluid = new FluidStack(fluid, inputAmount);

            // Parse output fluid
            JsonObject outputFluidJson = GsonHelper.m_13930_(json, "output_fluid");
            String outputFluidId = GsonHelper.m_13906_(outputFluidJson, "fluid");
            int outputAmount = GsonHelper.m_13927_(outputFluidJson, "amount");
            Fluid outFluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(outputFluidId));
            FluidStack outputFluid = new FluidStack(outFluid, outputAmount);

            // Parse duration
            int duration = GsonHelper.m_13824_(json, "duration", 1000);

            // Duration defaults to 1000 when its key is absent and is taken as given otherwise.
            return new BarrelRecipe(recipeId, inputItem, inputFluid, outputFluid, duration);
        }

        /**
         * Reads in exactly the order the write method below emits: ingredient, input fluid, output
         * fluid, then an int duration; changing one side alone misreads every later field.
         */
        @Override
        @Nullable
        public BarrelRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            Ingredient inputItem = Ingredient.m_43940_(buffer);
            FluidStack inputFluid = buffer.readFluidStack();
            FluidStack outputFluid = buffer.readFluidStack();
            int duration = buffer.readInt();

            return new BarrelRecipe(recipeId, inputItem, inputFluid, outputFluid, duration);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, BarrelRecipe recipe) {
            // This write order is the contract the read method above depends on.
            recipe.inputItem.m_43923_(buffer);
            buffer.writeFluidStack(recipe.inputFluid);
            buffer.writeFluidStack(recipe.outputFluid);
            buffer.writeInt(recipe.duration);
        }
    }
}
