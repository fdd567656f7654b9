/*
 * Runs barrel recipes in a block entity that holds a 35000-unit fluid tank and a three-slot item
 * inventory. On each tick, tick matches the tank's fluid and the stack in slot 0 against the
 * barrel recipe list and advances progress one step toward the recipe's duration. It shows the
 * percentage through the block's STAGE property and calls craftRecipe at the end, which replaces
 * the input fluid with the output fluid. resetProgress clears progress whenever nothing matches or
 * the input changes. Storage changes flow through sync, one tag format serves saving, loading and
 * client updates, and sealing pauses processing and blocks bucket use.
 */
package com.Beldato.TerraFirmaBarrels.common.blockentities;

import com.Beldato.TerraFirmaBarrels.common.blocks.IronBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.container.IronBarrelMenu;
import com.Beldato.TerraFirmaBarrels.common.recipe.BarrelRecipe;
import com.Beldato.TerraFirmaBarrels.setup.Registration;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IronBarrelBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Limits the tank and also the output amount that craftRecipe writes.
     */
    public static final int TANK_CAPACITY = 35000;

    /**
     * While set, tick does nothing and handleInteraction skips fluid transfers; it is stored under
     * "IsSealed".
     */
    public boolean isSealed = false;
    public int progress = 0;
    /**
     * A value of 0 marks that no recipe is active; otherwise it is the current recipe's duration,
     * never below 1.
     */
    public int maxProgress = 0;

    /**
     * The value -1 matches no real count, so the first tick always runs the input-change branch.
     */
    private int lastInputCount = -1;
    private Item lastInputItem;

    /**
     * Any fluid change calls sync, so fills, drains and craft results are saved and pushed to
     * clients.
     */
    private final FluidTank tank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() { sync(); }
    };

    /**
     * Slot 0 is the recipe input, and slot 1 receives unconsumed input after a craft; every slot
     * change calls sync.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) { sync(); }
    };

    /**
     * getCapability hands out these handlers, and invalidateCaps invalidates them.
     */
    private final LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> tank);
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public IronBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.IRON_BARREL_BE.get(), pos, state);
    }

    /**
     * The input-change check must come before the recipe lookup, or a changed stack would keep
     * progress built on the old one.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, IronBarrelBlockEntity be) {
        if (level.f_46443_) return;
        if (be.isSealed) return;

        FluidStack currentFluid = be.tank.getFluid();
        ItemStack inputItem = be.inventory.getStackInSlot(0);

        int currentCount = inputItem.m_41613_();

        // Any change to the slot 0 count or item, whether from a player or an automation insert
        // or extract, restarts progress.
        if (currentCount != be.lastInputCount || inputItem.m_41720_() != be.lastInputItem) {
            // Storing the current count and item here makes the next tick compare against this
            // stack.
            be.lastInputCount = currentCount;
            be.lastInputItem = inputItem.m_41720_();
            be.resetProgress(level, pos, state);
        }

        // An empty tank or an empty slot 0 can match nothing, so progress clears and the lookup is
        // skipped.
        if (currentFluid.isEmpty() || inputItem.m_41619_()) {
            be.resetProgress(level, pos, state);
            return;
        }

        List<BarrelRecipe> allRecipes = level.m_7465_().m_44013_(Registration.BARREL_RECIPE_TYPE.get());

        // The first listed recipe that names the tank's fluid, fits the fluid amount and accepts
        // the slot 0 stack is used.
        Optional<BarrelRecipe> recipeOptional = allRecipes.stream()
                .filter(r -> r.getInputFluid().getFluid().equals(currentFluid.getFluid())
                        && currentFluid.getAmount() >= r.getInputFluid().getAmount()
                        && r.getInputItem().test(inputItem))
                .findFirst();

        if (recipeOptional.isPresent()) {
            BarrelRecipe recipe = recipeOptional.get();

            // The previous duration lets the next check spot a switch to another recipe.
            int lastMaxProgress = be.maxProgress;
            be.maxProgress = recipe.getDuration();
            // A duration of 0 or less becomes 1, so the percentage never divides by zero and such
            // a recipe completes at once.
            if (be.maxProgress <= 0) be.maxProgress = 1;
            // A recipe of another duration, matched once the fluid fell below this one's amount,
            // starts from zero.
            if (lastMaxProgress != 0 && lastMaxProgress != be.maxProgress) be.progress = 0;
            be.progress++;

            // For example, step 30 of a 120-tick recipe gives (30 * 100) / 120 = 25, and STAGE is
            // rewritten only when this differs from the current state.
            int currentPercent = (be.progress * 100) / be.maxProgress;

            if (state.m_61143_(IronBarrelBlock.STAGE) != currentPercent) {
                level.m_7731_(pos, state.m_61124_(IronBarrelBlock.STAGE, currentPercent), 3);
            }

            // Once progress is done, the new slot 0 count is stored so that the craft's own change
            // to slot 0 does not count as fresh input, and resetProgress returns STAGE to 0.
            if (be.progress >= be.maxProgress) {
                be.craftRecipe(recipe);
                be.lastInputCount = be.inventory.getStackInSlot(0).m_41613_();
                be.resetProgress(level, pos, state);
            }
            // Marking the entity changed on each active tick keeps the saved progress current.
            be.m_6596_();
        } else {
            be.resetProgress(level, pos, state);
        }
    }

    /**
     * Uses all the servings that both the fluid and the input stack allow in one craft. For
     * example, 3500 units with a 1000-unit requirement and 2 items give min(3, 2) = 2 servings,
     * draining 2000 units and leaving no remainder.
     */
    private void craftRecipe(BarrelRecipe recipe) {
        int fluidAmount = tank.getFluidAmount();
        int inputFluidReq = recipe.getInputFluid().getAmount();
        ItemStack inputStack = inventory.getStackInSlot(0);

        // Integer division drops any partial serving of fluid.
        int servings = Math.min(fluidAmount / inputFluidReq, inputStack.m_41613_());

        if (servings > 0) {
            ItemStack remainder = inputStack.m_41777_();
            remainder.m_41774_(servings);

            tank.drain(servings * inputFluidReq, IFluidHandler.FluidAction.EXECUTE);

            FluidStack resultFluid = recipe.getOutputFluid().copy();
            // The output replaces the tank contents at the recipe's output amount times servings,
            // limited to TANK_CAPACITY; for example, 2 servings of 500 give 1000 units.
            resultFluid.setAmount(Math.min(servings * recipe.getOutputFluid().getAmount(), TANK_CAPACITY));
            tank.setFluid(resultFluid);

            inventory.setStackInSlot(0, ItemStack.f_41583_);

            if (!remainder.m_41619_()) {
                // Unused input moves to slot 1, and any part slot 1 refuses goes back into slot 0.
                ItemStack leftoverAfterRemain = inventory.insertItem(1, remainder, false);
                if (!leftoverAfterRemain.m_41619_()) {
                    inventory.setStackInSlot(0, leftoverAfterRemain);
                }
            }

            sync();
        }
    }

    /**
     * Changes the block state and marks the entity changed only when progress or maxProgress is
     * nonzero, so repeated calls while idle cost nothing.
     */
    private void resetProgress(Level level, BlockPos pos, BlockState state) {
        if (progress != 0 || maxProgress != 0) {
            progress = 0;
            maxProgress = 0;
            level.m_7731_(pos, state.m_61124_(IronBarrelBlock.STAGE, 0), 3);
            m_6596_();
        }
    }

    /**
     * Without a level, or with f_46443_ set, it returns SUCCESS and does nothing. Otherwise an
     * unsealed barrel lets FluidUtil move fluid between the held item and the tank, and it returns
     * PASS when nothing moved or the barrel is sealed.
     */
    public InteractionResult handleInteraction(Player player, InteractionHand hand, BlockHitResult hit) {
        if (f_58857_ == null || f_58857_.f_46443_) return InteractionResult.SUCCESS;

        if (!isSealed && FluidUtil.interactWithFluidHandler(player, hand, f_58857_, f_58858_, hit.m_82434_())) {
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Sealing keeps the current progress, because tick returns before any reset while sealed.
     */
    public void toggleSeal() {
        isSealed = !isSealed;
        sync();
    }

    /**
     * If a level exists and f_46443_ is unset, sends a block update with an unchanged state so
     * that clients fetch the tag from m_5995_.
     */
    public void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Both the update packet and the update tag carry the entity's full serialized data.
     */
    @Override
    public Packet<ClientGamePacketListener> m_183216_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override
    public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * Received packet data is applied through m_142466_, the same path as loading saved data.
     */
    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        if (pkt.m_131708_() != null) m_142466_(pkt.m_131708_());
    }

    /**
     * Mirrors m_183515_, and the tank reads its own keys from the passed tag itself. Setting
     * lastInputCount and lastInputItem from the loaded slot 0 keeps the first tick after a load
     * from treating that stack as new input and wiping saved progress.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        tank.readFromNBT(tag);
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
        progress = tag.m_128451_("Progress");
        maxProgress = tag.m_128451_("MaxProgress");
        isSealed = tag.m_128471_("IsSealed");
        lastInputCount = inventory.getStackInSlot(0).m_41613_();
        lastInputItem = inventory.getStackInSlot(0).m_41720_();
    }

    /**
     * Every key written here must be read back in m_142466_, which serves both loading and client
     * updates.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tank.writeToNBT(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128405_("MaxProgress", maxProgress);
        tag.m_128379_("IsSealed", isSealed);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Side is ignored, so every face exposes the same tank and all three slots, and an
        // automated change to slot 0 restarts progress.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) return fluidHandler.cast();
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public Component m_5446_() { return new TranslatableComponent("container.terrafirmabarrels.iron_barrel"); }
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        return new IronBarrelMenu(id, playerInventory, this);
    }

    /**
     * Invalidating both handlers signals capability holders to release the tank and the inventory.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
        itemHandler.invalidate();
    }
}
