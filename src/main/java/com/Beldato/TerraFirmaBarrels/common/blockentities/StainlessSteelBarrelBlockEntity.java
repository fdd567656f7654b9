/*
 * Stores a barrel's fluid tank of 50000 units and three item slots, and while the barrel is
 * unsealed it turns slot 0 plus the tank's fluid into a recipe's output fluid once a progress
 * counter reaches the recipe's duration. Every change to the tank or inventory, and every seal
 * toggle, goes through sync(). On each tick the progress is written into the block state's STAGE
 * property as a percentage of the duration. Saving and loading use the same tag keys, and the
 * network packet path feeds received tags into that same loader, so both sides restore tank,
 * inventory, progress and seal flag the same way.
 */
package com.Beldato.TerraFirmaBarrels.common.blockentities;

import com.Beldato.TerraFirmaBarrels.common.blocks.StainlessSteelBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.container.StainlessSteelBarrelMenu;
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

public class StainlessSteelBarrelBlockEntity extends BlockEntity implements MenuProvider {
    public static final int TANK_CAPACITY = 50000;

    public boolean isSealed = false;
    public int progress = 0;
    public int maxProgress = 0;
    /**
     * Starts at -1, which no stack count equals, so the first tick always takes the change branch
     * and records slot 0. Together with lastInputItem, it lets the tick notice any edit to slot 0
     * between two ticks.
     */
    private int lastInputCount = -1;
    private Item lastInputItem;

    /**
     * Both change hooks call sync(), so every fill, drain, insert or extract goes through one
     * path. That includes changes made by craftRecipe and by other code through the capabilities.
     */
    private final FluidTank tank = new FluidTank(TANK_CAPACITY) { @Override protected void onContentsChanged() { sync(); } };
    private final ItemStackHandler inventory = new ItemStackHandler(3) { @Override protected void onContentsChanged(int slot) { sync(); } };

    /**
     * Lazy wrappers are handed out by getCapability and invalidated together in invalidateCaps.
     */
    private final LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> tank);
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public StainlessSteelBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.STAINLESS_STEEL_BARREL_BE.get(), pos, state);
    }

    // --- LOGIQUE D'INTERACTION ---
    public InteractionResult handleInteraction(Player player, InteractionHand hand, BlockHitResult hit) {
        // When there is no level, or its f_46443_ flag is set, this reports success without
        // touching the tank. The tick uses the same flag check.
        if (f_58857_ == null || f_58857_.f_46443_) return InteractionResult.SUCCESS;

        // 1. Si le baril est scellé, on ne fait RIEN ici.
        if (isSealed) {
            // While sealed, the held container is never offered to the tank, so nothing can be
            // poured in or taken out by hand.
            return InteractionResult.PASS;
        }

        // 2. Si ouvert, on laisse Forge gérer les interactions Fluides (seaux, vases, etc.)
        if (FluidUtil.interactWithFluidHandler(player, hand, f_58857_, f_58858_, hit.m_82434_())) {
            return InteractionResult.SUCCESS;
        }

        // 3. Si rien d'autre ne se produit, on laisse passer l'interaction
        return InteractionResult.PASS;
    }

    // --- LOGIQUE DE SCELLAGE (Quick Seal) ---
    public void toggleSeal() {
        // Progress is not cleared here. The tick returns before its progress checks while sealed,
        // so after unsealing the counter resumes where it stopped, as long as slot 0 was not
        // changed in the meantime.
        isSealed = !isSealed;
        sync();
    }

    // --- LOGIQUE DE SYNCHRONISATION ET CHRONO ---

    public void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // The current state is passed as both the old and the new value, with flag 3. This is
            // only done when the level exists and its f_46443_ flag is clear.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Nullable @Override public Packet<ClientGamePacketListener> m_183216_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override public CompoundTag m_5995_() { return this.m_187482_(); }
    /**
     * A non-null received tag goes to m_142466_, the same method that restores saved data. The
     * receiving side therefore takes tank, inventory, progress and seal flag straight from the
     * packet.
     */
    @Override public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) { if(pkt.m_131708_() != null) this.m_142466_(pkt.m_131708_()); }

    public static void tick(Level level, BlockPos pos, BlockState state, StainlessSteelBarrelBlockEntity be) {
        if (level.f_46443_) return;

        // Le baril est scellé? On ne fait pas de recette, mais on garde le liquide.
        if (be.isSealed) {
            // Nothing is reset while sealed, so the stored progress and the STAGE value stay as
            // they were.
            return;
        }

        FluidStack currentFluid = be.tank.getFluid();
        ItemStack inputItem = be.inventory.getStackInSlot(0);
        int currentCount = inputItem.m_41613_();

        // Adding or removing even one item in slot 0, or swapping it for another item, restarts
        // the timer, so a craft always covers the full stack present when it started.
        if (currentCount != be.lastInputCount || inputItem.m_41720_() != be.lastInputItem) {
            be.lastInputCount = currentCount;
            be.lastInputItem = inputItem.m_41720_();
            be.resetProgress(level, pos, state);
        }

        // An empty tank or an empty slot 0 stops any craft in progress.
        if (currentFluid.isEmpty() || inputItem.m_41619_()) {
            be.resetProgress(level, pos, state);
            return;
        }

        // Recherche de la recette correspondant au fluide et à l'item
        List<BarrelRecipe> allRecipes = level.m_7465_().m_44013_(Registration.BARREL_RECIPE_TYPE.get());

        // Takes the first recipe, in the order the list returns them, whose fluid matches the
        // tank's, whose amount is no more than the tank holds, and whose ingredient accepts slot
        // 0. One serving's worth of fluid is enough to start: a 1000-unit recipe runs with 1000
        // units and 5 items.
        Optional<BarrelRecipe> recipeOptional = allRecipes.stream()
                .filter(r -> r.getInputFluid().getFluid().equals(currentFluid.getFluid()) &&
                        currentFluid.getAmount() >= r.getInputFluid().getAmount() &&
                        r.getInputItem().test(inputItem))
                .findFirst();

        if (recipeOptional.isPresent()) {
            BarrelRecipe recipe = recipeOptional.get();
            int lastMaxProgress = be.maxProgress;
            be.maxProgress = recipe.getDuration();
            // A zero or negative duration is treated as 1. This keeps the percentage below from
            // dividing by zero and finishes the craft on the first tick.
            if (be.maxProgress <= 0) be.maxProgress = 1;
            // A recipe of another duration, matched once the fluid fell below this one's amount,
            // starts from zero.
            if (lastMaxProgress != 0 && lastMaxProgress != be.maxProgress) be.progress = 0;

            be.progress++;

            // For example, a duration of 200 at progress 50 gives (50 * 100) / 200 = 25. The block
            // state is rewritten only when this value differs from the current STAGE, not on every
            // tick.
            int currentPercent = (be.progress * 100) / be.maxProgress;
            if (state.m_61143_(StainlessSteelBarrelBlock.STAGE) != currentPercent) {
                level.m_7731_(pos, state.m_61124_(StainlessSteelBarrelBlock.STAGE, currentPercent), 3);
            }

            if (be.progress >= be.maxProgress) {
                be.craftRecipe(recipe);
                // Records slot 0's count after craftRecipe has moved the leftover items. This way
                // the count comparison on the next tick does not fire because of the craft's own
                // change.
                be.lastInputCount = be.inventory.getStackInSlot(0).m_41613_();
                be.resetProgress(level, pos, state);
            }
            // Runs on every matching tick, because progress changes on every such tick.
            be.m_6596_();
        } else {
            be.resetProgress(level, pos, state);
        }
    }

    private void craftRecipe(BarrelRecipe recipe) {
        int fluidAmount = tank.getFluidAmount();
        int inputFluidReq = recipe.getInputFluid().getAmount();
        ItemStack inputStack = inventory.getStackInSlot(0);

        // Servings are limited by both the fluid and the items, one item per serving. For example,
        // 2500 units with a 1000-unit recipe and 4 items give min(2, 4) = 2.
        int servings = Math.min(fluidAmount / inputFluidReq, inputStack.m_41613_());

        if (servings > 0) {
            // The remainder starts as a copy of slot 0 and is reduced by the servings, so 4 items
            // and 2 servings leave 2.
            ItemStack remainder = inputStack.m_41777_();
            remainder.m_41774_(servings);

            tank.drain(servings * inputFluidReq, IFluidHandler.FluidAction.EXECUTE);

            FluidStack resultFluid = recipe.getOutputFluid().copy();
            // Output is servings times the recipe's output amount, capped at TANK_CAPACITY. For
            // example, 2 servings of a 500-unit output give 1000.
            resultFluid.setAmount(Math.min(servings * recipe.getOutputFluid().getAmount(), TANK_CAPACITY));
            // Replaces the remaining input fluid outright, so after the drain the tank holds only
            // the output, servings times its amount, at most TANK_CAPACITY.
            tank.setFluid(resultFluid);

            // Slot 0 is emptied and the leftover items are offered to slot 1. Whatever slot 1
            // gives back as not inserted is put back into slot 0.
            inventory.setStackInSlot(0, ItemStack.f_41583_);
            if (!remainder.m_41619_()) {
                ItemStack leftoverAfterRemain = inventory.insertItem(1, remainder, false);
                if (!leftoverAfterRemain.m_41619_()) {
                    inventory.setStackInSlot(0, leftoverAfterRemain);
                }
            }
            sync();
        }
    }

    private void resetProgress(Level level, BlockPos pos, BlockState state) {
        // Acts only when there is something to clear, so the many per-tick calls on an idle barrel
        // do not rewrite the block state each tick.
        if (this.progress != 0 || this.maxProgress != 0) {
            this.progress = 0;
            this.maxProgress = 0;
            level.m_7731_(pos, state.m_61124_(StainlessSteelBarrelBlock.STAGE, 0), 3);
            this.m_6596_();
        }
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        tank.readFromNBT(tag);
        // When the tag has no Inventory entry, the current slots are left as they are.
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
        this.progress = tag.m_128451_("Progress");
        this.maxProgress = tag.m_128451_("MaxProgress");
        this.isSealed = tag.m_128471_("IsSealed");
        // Re-primes the change tracking from the loaded slot 0, so the next tick does not reset
        // the progress just read from the tag.
        lastInputCount = inventory.getStackInSlot(0).m_41613_();
        lastInputItem = inventory.getStackInSlot(0).m_41720_();
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tank.writeToNBT(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Progress", this.progress);
        tag.m_128405_("MaxProgress", this.maxProgress);
        tag.m_128379_("IsSealed", this.isSealed);
    }

    /**
     * Both capabilities are returned for every side, including a null side.
     */
    @Override @NotNull public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) return fluidHandler.cast();
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return itemHandler.cast();
        return super.getCapability(cap, side);
    }
    @Override public Component m_5446_() { return new TranslatableComponent("container.terrafirmabarrels.stainless_steel_barrel"); }
    /**
     * The menu receives this block entity directly, with no lookup by position.
     */
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) { return new StainlessSteelBarrelMenu(id, playerInventory, this); }
    @Override public void invalidateCaps() { super.invalidateCaps(); fluidHandler.invalidate(); itemHandler.invalidate(); }
}
