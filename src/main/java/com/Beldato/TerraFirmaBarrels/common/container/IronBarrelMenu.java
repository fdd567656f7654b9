/*
 * Provides the container for an iron barrel. It has three barrel slots taken from the block
 * entity's item capability, then the player's 27 main and 9 hotbar slots, and two data slots that
 * mirror the block entity's progress and maxProgress fields. Both constructors end in the one that
 * takes a block entity; the buffer variant finds that block entity in the player's level first.
 * Shift-click moves stacks between the barrel and player ranges. getFluidInTank, getTankCapacity
 * and getData expose tank contents and progress to whatever screen uses this menu.
 */
package com.Beldato.TerraFirmaBarrels.common.container;

import com.Beldato.TerraFirmaBarrels.common.blockentities.IronBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.setup.Registration;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class IronBarrelMenu extends AbstractContainerMenu {

    private final IronBarrelBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;
    private final DataSlot progressSlot;
    private final DataSlot maxProgressSlot;

    // Constructeur Client
    public IronBarrelMenu(int pContainerId, Inventory pPlayerInventory, FriendlyByteBuf pExtraData) {
        // The block entity is found through the player's level from a value read off the extra
        // data. It must be an IronBarrelBlockEntity, because the shared constructor casts it.
        this(pContainerId, pPlayerInventory, pPlayerInventory.f_35978_.f_19853_.m_7702_(pExtraData.m_130135_()));
    }

    // Constructeur Serveur et Principal
    public IronBarrelMenu(int pContainerId, Inventory pPlayerInventory, BlockEntity pBlockEntity) {
        super(Registration.IRON_BARREL_MENU.get(), pContainerId);

        // The level access built from this block entity's level and position is what m_6875_
        // checks against later.
        this.blockEntity = (IronBarrelBlockEntity) pBlockEntity;
        this.levelAccess = ContainerLevelAccess.m_39289_(pBlockEntity.m_58904_(), pBlockEntity.m_58899_());

        // --- Les slots pour les items du baril (emplacements 0, 1, 2) ---
        blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 96, 16));
            this.m_38897_(new SlotItemHandler(handler, 1, 96, 34));
            this.m_38897_(new SlotItemHandler(handler, 2, 96, 52));
        });

        // --- Les slots pour l'inventaire du joueur (emplacements 3 à 38) ---
        // 3 à 29 pour l'inventaire principal
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Index j + i * 9 + 9 skips the hotbar's 0-8. For example, i = 2 and j = 8 give
                // 35, the last main-grid slot.
                this.m_38897_(new Slot(pPlayerInventory, j + i * 9 + 9, 9 + j * 18, 85 + i * 18));
            }
        }

        // 30 à 38 pour la barre d'accès rapide (hotbar)
        for (int k = 0; k < 9; ++k) {
            // Hotbar indices 0-8 map to menu indices 30-38.
            this.m_38897_(new Slot(pPlayerInventory, k, 9 + k * 18, 143));
        }

        // Synchronisation de la barre de progression
        progressSlot = m_38895_(new DataSlot() {
            @Override public int m_6501_() { return blockEntity.progress; }
            @Override public void m_6422_(int value) { blockEntity.progress = value; }
        });
        maxProgressSlot = m_38895_(new DataSlot() {
            @Override public int m_6501_() { return blockEntity.maxProgress; }
            @Override public void m_6422_(int value) { blockEntity.maxProgress = value; }
        });
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // The menu is usable only while the iron barrel block is still at the stored position and
        // the player passes the distance check.
        return m_38889_(this.levelAccess, pPlayer, Registration.IRON_BARREL.get());
    }

    // --- La logique pour le "Shift+Clic" ---
    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        ItemStack itemstack = ItemStack.f_41583_;
        // The clicked index selects the slot from the menu's slot list, so an index outside 0-38
        // depends on that list's own bounds.
        Slot slot = this.f_38839_.get(pIndex);

        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            itemstack = slotStack.m_41777_();

            // Le baril a 3 slots (id 0, 1, 2). L'inventaire du joueur commence à l'id 3.
            // L'inventaire du joueur se termine à l'id 3 + 27 + 9 - 1 = 38.
            if (pIndex < 3) {
                // Si l'item vient du baril, on essaie de le déplacer dans l'inventaire du joueur.
                if (!this.m_38903_(slotStack, 3, 39, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Si l'item vient de l'inventaire du joueur, on essaie de le déplacer dans le baril (slots 0 à 2).
                if (!this.m_38903_(slotStack, 0, 3, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // An emptied source slot is given an explicit empty stack. A partly moved one has
            // m_6654_ called instead.
            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        // Returns the stack as it was before the move, or empty when nothing moved.
        return itemstack;
    }

    /**
     * Returns FluidStack.EMPTY when the block entity exposes no fluid capability.
     */
    public FluidStack getFluidInTank(int tank) { return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).map(h -> h.getFluidInTank(tank)).orElse(FluidStack.EMPTY); }
    public int getTankCapacity(int tank) { return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).map(h -> h.getTankCapacity(0)).orElse(0); }
    public IronBarrelBlockEntity getBlockEntity() { return blockEntity; }
    /**
     * Index 0 gives progress and index 1 gives maxProgress; every other index gives 0.
     */
    public int getData(int pIndex) { if (pIndex == 0) return progressSlot.m_6501_(); if (pIndex == 1) return maxProgressSlot.m_6501_(); return 0; }
}
