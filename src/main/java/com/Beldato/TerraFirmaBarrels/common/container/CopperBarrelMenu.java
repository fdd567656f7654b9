/*
 * Builds the container for a copper barrel: three slots over the block entity's item capability,
 * then 27 main-inventory slots and 9 hotbar slots from the player, then two data slots bound to
 * the block entity's progress and maxProgress. The buffer constructor looks up the block entity in
 * the player's level from a value read off the extra data, then hands it to the shared
 * constructor. Shift-click moves stacks between menu indices 0-2 (barrel) and 3-38 (player). The
 * fluid getters and getData give a screen read access to the tank and the progress values.
 */
package com.Beldato.TerraFirmaBarrels.common.container;

import com.Beldato.TerraFirmaBarrels.common.blockentities.CopperBarrelBlockEntity;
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

public class CopperBarrelMenu extends AbstractContainerMenu {

    private final CopperBarrelBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;
    private final DataSlot progressSlot;
    private final DataSlot maxProgressSlot;

    // Constructeur Client (côté client)
    public CopperBarrelMenu(int pContainerId, Inventory pPlayerInventory, FriendlyByteBuf pExtraData) {
        // The looked-up block entity is cast to CopperBarrelBlockEntity in the shared constructor,
        // so the value read must point at a copper barrel.
        this(pContainerId, pPlayerInventory, pPlayerInventory.f_35978_.f_19853_.m_7702_(pExtraData.m_130135_()));
    }

    // Constructeur Serveur (côté serveur) et utilisation principale
    public CopperBarrelMenu(int pContainerId, Inventory pPlayerInventory, BlockEntity pBlockEntity) {
        super(Registration.COPPER_BARREL_MENU.get(), pContainerId);

        this.blockEntity = (CopperBarrelBlockEntity) pBlockEntity;
        this.levelAccess = ContainerLevelAccess.m_39289_(pBlockEntity.m_58904_(), pBlockEntity.m_58899_());

        // Ajout des slots de l'inventaire du baril
        blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 96, 16));
            this.m_38897_(new SlotItemHandler(handler, 1, 96, 34));
            this.m_38897_(new SlotItemHandler(handler, 2, 96, 52));
        });

        // Ajout de l'inventaire du joueur
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Player inventory indices 9-35 form the main grid in 18-pixel steps. For example,
                // i = 1 and j = 2 give index 2 + 9 + 9 = 20, drawn at x 45, y 103.
                this.m_38897_(new Slot(pPlayerInventory, j + i * 9 + 9, 9 + j * 18, 85 + i * 18));
            }
        }
        for (int k = 0; k < 9; ++k) {
            // Hotbar indices 0-8 sit in one row at y 143, below the main grid.
            this.m_38897_(new Slot(pPlayerInventory, k, 9 + k * 18, 143));
        }

        // Ajout des DataSlots pour la synchronisation
        progressSlot = m_38895_(new DataSlot() {
            @Override
            public int m_6501_() { return blockEntity.progress; }
            @Override
            public void m_6422_(int value) { blockEntity.progress = value; }
        });
        maxProgressSlot = m_38895_(new DataSlot() {
            @Override
            public int m_6501_() { return blockEntity.maxProgress; }
            @Override
            public void m_6422_(int value) { blockEntity.maxProgress = value; }
        });
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // The menu stays valid only while the stored position still holds the copper barrel block
        // and the player passes the distance check for it.
        return m_38889_(levelAccess, pPlayer, Registration.COPPER_BARREL.get());
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(pIndex);

        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            itemstack = slotStack.m_41777_();

            // Barrel indices 0-2 send their stack to the range 3 to 39, which covers the 36 player
            // slots. Player indices send theirs to 0 to 3, the barrel slots. If the move fails, an
            // empty stack is returned.
            if (pIndex < 3) {
                // Déplacement de l'inventaire du baril vers l'inventaire du joueur
                if (!this.m_38903_(slotStack, 3, 39, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Déplacement de l'inventaire du joueur vers l'inventaire du baril
                if (!this.m_38903_(slotStack, 0, 3, false)) {
                    return ItemStack.f_41583_;
                }
            }

            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        // The copy taken before the move is returned, so the caller sees the stack as it was even
        // after slotStack has been reduced.
        return itemstack;
    }

    // --- Gestion des Fluides ---
    public FluidStack getFluidInTank(int tank) {
        // Returns FluidStack.EMPTY when the block entity exposes no fluid capability.
        return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
                .map(handler -> handler.getFluidInTank(tank))
                .orElse(FluidStack.EMPTY);
    }

    public int getTankCapacity(int tank) {
        // Returns 0 under the same condition.
        return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
                .map(handler -> handler.getTankCapacity(tank))
                .orElse(0);
    }

    public CopperBarrelBlockEntity getBlockEntity() {
        return blockEntity;
    }

    // --- Données de progression pour l'écran ---
    public int getData(int pIndex) {
        // Index 0 gives progress and index 1 gives maxProgress, both read through the data slots.
        // Any other index gives 0.
        if (pIndex == 0) {
            return progressSlot.m_6501_();
        } else if (pIndex == 1) {
            return maxProgressSlot.m_6501_();
        }
        return 0;
    }
}
