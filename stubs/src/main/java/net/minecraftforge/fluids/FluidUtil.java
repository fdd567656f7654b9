// Stand-in for Forge's FluidUtil: a held bucket filling or emptying a block's fluid handler.
package net.minecraftforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

import org.jetbrains.annotations.Nullable;

public class FluidUtil {
    /** A filled bucket pours 1000 mB in when all of it fits; an empty one takes 1000 mB of a fluid that has a bucket. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
        BlockEntity blockEntity = level.m_7702_(pos);
        IFluidHandler handler = blockEntity == null ? null : blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side).map(h -> h).orElse(null);
        ItemStack held = player.getItemInHand(hand);
        // Only BucketItem is handled here, whereas Forge's version works with any held item
        // exposing a fluid-handler capability and also plays the fill or empty sound.
        if (handler == null || !(held.m_41720_() instanceof BucketItem bucket)) return false;
        if (bucket.content != Fluids.EMPTY) {
            FluidStack poured = new FluidStack(bucket.content, 1000);
            if (handler.fill(poured, FluidAction.SIMULATE) != 1000) return false;
            handler.fill(poured, FluidAction.EXECUTE);
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            return true;
        }
        FluidStack taken = handler.drain(1000, FluidAction.SIMULATE);
        if (taken.getAmount() != 1000 || taken.getFluid().bucket == null) return false;
        handler.drain(1000, FluidAction.EXECUTE);
        held.m_41774_(1);
        ItemStack filled = new ItemStack(taken.getFluid().bucket);
        if (held.m_41619_()) player.setItemInHand(hand, filled);
        else player.getInventory().add(filled);
        return true;
    }
}
