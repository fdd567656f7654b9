package com.Beldato.TerraFirmaBarrels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

/** Starts the stand-in game as its start does, with the test data pack on the classpath, and plays in it. */
final class Play {
    /**
     * The position every "1 64 0" command in the tests refers to.
     */
    static final BlockPos AT = new BlockPos(1, 64, 0);

    /**
     * Checked exceptions from starting are wrapped, so tests need not declare them.
     */
    static void start(String... dataPacks) {
        try {
            Main.start(dataPacks);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to the last action. */
    static String act(String... lines) {
        String answer = "";
        // Each answer replaces the previous one, so only the last is returned.
        for (String line : lines) answer = Main.act(line);
        return answer;
    }

    static Level server() { return Minecraft.m_91087_().server.level; }

    static Level client() { return Minecraft.m_91087_().f_91073_; }

    static ServerPlayer player() { return Minecraft.m_91087_().server.player; }

    /** A barrel of the tier ("copper_barrel" …) placed at AT by the player facing north. */
    static BlockEntity place(String tier) {
        // The player faces north, so the barrel faces south, as WorldTest checks.
        act("give terrafirmabarrels:" + tier, "place 1 64 0 north");
        return server().m_7702_(AT);
    }

    /** A new world with a barrel of the tier at AT holding the fluid, and the item in slot 0. */
    static BlockEntity stocked(String tier, String fluid, int amount, String item, int count) {
        start();
        BlockEntity barrel = place(tier);
        // The filled amount is ignored, so an amount above capacity is cut to the capacity without
        // notice.
        fill(barrel, fluid, amount);
        // Whatever insertItem hands back as not fitting is discarded.
        slots(barrel).insertItem(0, stack(item, count), false);
        return barrel;
    }

    /**
     * Gives null once the capabilities are invalidated, and WorldTest asserts this.
     */
    static IFluidHandler tank(BlockEntity barrel) { return barrel.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).map(h -> h).orElse(null); }

    static IItemHandler slots(BlockEntity barrel) { return barrel.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).map(h -> h).orElse(null); }

    static void fill(BlockEntity barrel, String fluid, int amount) {
        tank(barrel).fill(new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(fluid)), amount), IFluidHandler.FluidAction.EXECUTE);
    }

    static String hand() { return player().getItemInHand(InteractionHand.MAIN_HAND).toString(); }

    static ItemStack stack(String item, int count) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), count); }

    /** The barrel's saved data: tank, Inventory, Progress, MaxProgress, IsSealed. */
    static CompoundTag saved(BlockEntity barrel) { return barrel.m_187482_(); }

    private Play() {
    }
}
