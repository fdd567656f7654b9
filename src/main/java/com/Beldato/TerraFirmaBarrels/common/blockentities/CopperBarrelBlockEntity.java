/*
 * Turns a fluid plus an item into another fluid inside a barrel block entity that holds a
 * 20000-unit tank and a three-slot inventory. On each tick, tick picks the first barrel recipe
 * whose fluid, fluid amount and item match the tank and slot 0, and counts progress up to that
 * recipe's duration. It mirrors the percentage into the block's STAGE property and calls
 * craftRecipe when progress is complete, while resetProgress clears progress whenever slot 0
 * changes or nothing matches. Tank and inventory edits go through sync, and the tag written by
 * m_183515_ is read back by m_142466_ both from saved data and from update packets. While isSealed
 * is set, ticking and bucket interaction stop.
 */
package com.Beldato.TerraFirmaBarrels.common.blockentities;

import com.Beldato.TerraFirmaBarrels.common.blocks.CopperBarrelBlock;
import com.Beldato.TerraFirmaBarrels.common.container.CopperBarrelMenu;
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

public class CopperBarrelBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Caps both the tank and the amount of output fluid that craftRecipe may set.
     */
    public static final int TANK_CAPACITY = 20000;

    /**
     * When true, tick returns at once and handleInteraction refuses fluid transfers; it is saved
     * and sent to clients under "IsSealed".
     */
    public boolean isSealed = false;
    public int progress = 0;
    /**
     * Zero means no recipe is running; otherwise it holds the matched recipe's duration, which is
     * at least 1.
     */
    public int maxProgress = 0;

    /**
     * Starts at -1, which no stack count equals, so the first tick always sees a change and runs
     * resetProgress.
     */
    private int lastInputCount = -1;
    private Item lastInputItem;

    /**
     * Every fill, drain or setFluid triggers sync, so each tank change is saved and sent to
     * clients without extra calls.
     */
    private final FluidTank tank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() { sync(); }
    };

    /**
     * Slot 0 holds the recipe input, and slot 1 takes the part of the input stack that a craft
     * does not use; any slot change also calls sync.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) { sync(); }
    };

    /**
     * Both handlers are handed out by getCapability and invalidated in invalidateCaps.
     */
    private final LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> tank);
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public CopperBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.COPPER_BARREL_BE.get(), pos, state);
    }

    /**
     * The order of steps matters: the input-change check must reset progress before the recipe
     * lookup adds a step to it.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CopperBarrelBlockEntity be) {
        if (level.f_46443_) return;
        if (be.isSealed) return;

        FluidStack currentFluid = be.tank.getFluid();
        ItemStack inputItem = be.inventory.getStackInSlot(0);

        int currentCount = inputItem.m_41613_();

        // A different count or item than on the last tick, such as one more item added to the
        // stack, counts as a new input and restarts the recipe from zero.
        if (currentCount != be.lastInputCount || inputItem.m_41720_() != be.lastInputItem) {
            be.lastInputCount = currentCount;
            be.lastInputItem = inputItem.m_41720_();
            be.resetProgress(level, pos, state);
        }

        // With no fluid or no input item no recipe can match, so progress is cleared and the
        // recipe lookup is skipped.
        if (currentFluid.isEmpty() || inputItem.m_41619_()) {
            be.resetProgress(level, pos, state);
            return;
        }

        List<BarrelRecipe> allRecipes = level.m_7465_().m_44013_(Registration.BARREL_RECIPE_TYPE.get());

        // The first recipe in list order wins; it must name the tank's fluid, need no more fluid
        // than the tank holds, and accept the slot 0 stack.
        Optional<BarrelRecipe> recipeOptional = allRecipes.stream()
                .filter(r -> r.getInputFluid().getFluid().equals(currentFluid.getFluid())
                        && currentFluid.getAmount() >= r.getInputFluid().getAmount()
                        && r.getInputItem().test(inputItem))
                .findFirst();

        if (recipeOptional.isPresent()) {
            BarrelRecipe recipe = recipeOptional.get();

            // lastMaxProgress keeps the previous duration so that a switch to another recipe can
            // be spotted.
            int lastMaxProgress = be.maxProgress;
            be.maxProgress = recipe.getDuration();
            // Clamping to 1 keeps the percentage division from dividing by zero and makes a
            // zero-duration recipe finish on its first tick.
            if (be.maxProgress <= 0) be.maxProgress = 1;
            // A recipe of another duration, matched once the fluid fell below this one's amount,
            // starts from zero.
            if (lastMaxProgress != 0 && lastMaxProgress != be.maxProgress) be.progress = 0;
            // With a duration of 200, the 50th step gives (50 * 100) / 200 = 25 percent.
            be.progress++;

            // On calcule le pourcentage (0-100)
            int currentPercent = (be.progress * 100) / be.maxProgress;

            // SYNC : On met à jour l'état du bloc seulement si le résultat a changé
            if (state.m_61143_(CopperBarrelBlock.STAGE) != currentPercent) {
                level.m_7731_(pos, state.m_61124_(CopperBarrelBlock.STAGE, currentPercent), 3);
            }

            // After the craft, lastInputCount takes the new slot 0 count so that the craft's own
            // change to slot 0 is not read as a new input; resetProgress then sets STAGE back to
            // 0.
            if (be.progress >= be.maxProgress) {
                be.craftRecipe(recipe);
                be.lastInputCount = be.inventory.getStackInSlot(0).m_41613_();
                be.resetProgress(level, pos, state);
            }
            // Marks the entity changed on each active tick so that the progress counters get
            // saved.
            be.m_6596_();
        } else {
            be.resetProgress(level, pos, state);
        }
    }

    /**
     * Crafts, in one step, as many servings as both the fluid and the input stack allow. For
     * example, 2500 units with a 1000-unit requirement and 5 items give min(2, 5) = 2 servings,
     * draining 2000 units and leaving a remainder of 3 items.
     */
    private void craftRecipe(BarrelRecipe recipe) {
        int fluidAmount = tank.getFluidAmount();
        int inputFluidReq = recipe.getInputFluid().getAmount();
        ItemStack inputStack = inventory.getStackInSlot(0);

        // Integer division rounds down, so fluid short of a full requirement adds no serving.
        int servings = Math.min(fluidAmount / inputFluidReq, inputStack.m_41613_());

        if (servings > 0) {
            // On prépare le reste des items d'entrée non consommés
            ItemStack remainder = inputStack.m_41777_();
            remainder.m_41774_(servings);

            // 1. CONSOMMATION DU FLUIDE D'ENTRÉE
            tank.drain(servings * inputFluidReq, IFluidHandler.FluidAction.EXECUTE);

            // 2. CRÉATION DU FLUIDE DE SORTIE
            FluidStack resultFluid = recipe.getOutputFluid().copy();
            // setFluid replaces the tank contents with the output fluid; at 1000 units of output
            // per serving, 2 servings give 2000 units, and never more than TANK_CAPACITY.
            resultFluid.setAmount(Math.min(servings * recipe.getOutputFluid().getAmount(), TANK_CAPACITY));
            tank.setFluid(resultFluid);

            // 3. Vider le slot input
            inventory.setStackInSlot(0, ItemStack.f_41583_);

            // 4. GESTION DU RESTE (vers Slot 1)
            if (!remainder.m_41619_()) {
                // The remainder goes to slot 1 first, and whatever slot 1 cannot take returns to
                // slot 0.
                ItemStack leftoverAfterRemain = inventory.insertItem(1, remainder, false);
                if (!leftoverAfterRemain.m_41619_()) {
                    inventory.setStackInSlot(0, leftoverAfterRemain);
                }
            }

            sync();
        }
    }

    /**
     * Writes STAGE 0 and marks the entity changed only when a recipe was running, so idle ticks
     * that call this repeatedly cause no block updates.
     */
    private void resetProgress(Level level, BlockPos pos, BlockState state) {
        if (progress != 0 || maxProgress != 0) {
            progress = 0;
            maxProgress = 0;
            level.m_7731_(pos, state.m_61124_(CopperBarrelBlock.STAGE, 0), 3);
            m_6596_();
        }
    }

    /**
     * Returns SUCCESS without acting when there is no level or f_46443_ is set. Otherwise, while
     * unsealed, it lets the held item fill or empty the tank through FluidUtil, and it returns
     * PASS when no transfer happened or the barrel is sealed.
     */
    public InteractionResult handleInteraction(Player player, InteractionHand hand, BlockHitResult hit) {
        if (f_58857_ == null || f_58857_.f_46443_) return InteractionResult.SUCCESS;

        if (!isSealed && FluidUtil.interactWithFluidHandler(player, hand, f_58857_, f_58858_, hit.m_82434_())) {
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Progress is kept across the seal, since tick returns before any reset while sealed.
     */
    public void toggleSeal() {
        isSealed = !isSealed;
        sync();
    }

    /**
     * When a level is present and f_46443_ is unset, sends a block update with the same old and
     * new state so that clients receive the tag from m_5995_.
     */
    public void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * The update packet and the update tag both come from this entity's own serialized data, so
     * clients get the tank, inventory, progress and seal.
     */
    @Override
    public Packet<ClientGamePacketListener> m_183216_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override
    public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * Packet data goes through m_142466_, the same reader used for saved data.
     */
    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        if (pkt.m_131708_() != null) m_142466_(pkt.m_131708_());
    }

    /**
     * Reads the keys written by m_183515_, and the tank reads its own keys straight from the
     * passed tag. Reseeding lastInputCount and lastInputItem from the loaded slot 0 stops the
     * first tick after loading from taking the loaded stack as new input and clearing saved
     * progress.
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
     * Any key added here needs a matching read in m_142466_, which also handles client updates.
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
        // The same tank and inventory are exposed on every side because side is ignored, so
        // automation can reach all three slots, and any change to slot 0 restarts progress in
        // tick.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) return fluidHandler.cast();
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public Component m_5446_() { return new TranslatableComponent("container.terrafirmabarrels.copper_barrel"); }
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        return new CopperBarrelMenu(id, playerInventory, this);
    }

    /**
     * Invalidating both handlers tells capability holders to drop their references to the tank and
     * the inventory.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
        itemHandler.invalidate();
    }
}
