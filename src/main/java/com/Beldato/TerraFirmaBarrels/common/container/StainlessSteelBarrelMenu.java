/*
 * Builds the menu for a stainless steel barrel: three slots backed by the block entity's item
 * handler, then 27 player inventory and 9 hotbar slots, plus two integer data slots that mirror
 * the block entity's progress fields. The client constructor resolves the block entity from a
 * position read from the buffer, then hands off to the main constructor. Fluid and progress
 * getters read through the same block entity.
 */
package com.Beldato.TerraFirmaBarrels.common.container;

import com.Beldato.TerraFirmaBarrels.common.blockentities.StainlessSteelBarrelBlockEntity;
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

public class StainlessSteelBarrelMenu extends AbstractContainerMenu {
    private final StainlessSteelBarrelBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;
    private final DataSlot progressSlot;
    private final DataSlot maxProgressSlot;

    // Client-side constructor
    public StainlessSteelBarrelMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Reads the block position sent with the menu and looks it up in the player's level; the
        // main constructor then casts whatever is found there to the stainless steel barrel type.
        this(containerId, playerInventory, playerInventory.f_35978_.f_19853_.m_7702_(extraData.m_130135_()));
    }

    // Main constructor
    public StainlessSteelBarrelMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity) {
        super(Registration.STAINLESS_STEEL_BARREL_MENU.get(), containerId);
        
        this.blockEntity = (StainlessSteelBarrelBlockEntity) blockEntity;
        // The captured level and position are what the validity check below uses.
        this.levelAccess = ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_());

        // Add the barrel's three item slots
        this.blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 96, 16));
            this.m_38897_(new SlotItemHandler(handler, 1, 96, 34));
            this.m_38897_(new SlotItemHandler(handler, 2, 96, 52));
        });

        // Add player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 form the main grid, e.g. row 1, col 0 maps to index 18 at
                // x 9, y 103; they become menu slots 3–29.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 85 + row * 18));
            }
        }

        // Add player hotbar
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0–8 sit in one row at y 143 and become menu slots 30–38.
            m_38897_(new Slot(playerInventory, col, 9 + col * 18, 143));
        }

        // Add progress tracking
        this.progressSlot = m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return StainlessSteelBarrelMenu.this.blockEntity.progress;
            }

            @Override
            public void m_6422_(int value) {
                StainlessSteelBarrelMenu.this.blockEntity.progress = value;
            }
        });

        this.maxProgressSlot = m_38895_(new DataSlot() {
            @Override
            public int m_6501_() {
                return StainlessSteelBarrelMenu.this.blockEntity.maxProgress;
            }

            @Override
            public void m_6422_(int value) {
                StainlessSteelBarrelMenu.this.blockEntity.maxProgress = value;
            }
        });
    }

    @Override
    public boolean m_6875_(Player player) {
        return AbstractContainerMenu.m_38889_(levelAccess, player, Registration.STAINLESS_STEEL_BARREL.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            itemstack = slotStack.m_41777_();

            // Barrel slots 0–2 send their stack into range 3–39 (end exclusive, so all 36 player
            // slots), starting from the end; player slots send theirs into barrel range 0–3. A
            // failed move returns empty.
            if (index < 3) { // Container slot
                if (!this.m_38903_(slotStack, 3, 39, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(slotStack, 0, 3, false)) {
                return ItemStack.f_41583_;
            }

            // The move shrinks slotStack in place; an emptied stack is replaced by the empty
            // constant, otherwise the slot is told it changed.
            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        return itemstack;
    }

    // Fluid tank access methods
    public FluidStack getFluidInTank(int tankId) {
        // Returns FluidStack.EMPTY when no fluid handler is exposed; tankId is passed through
        // unchecked.
        return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
                .map(handler -> handler.getFluidInTank(tankId))
                .orElse(FluidStack.EMPTY);
    }

    public int getTankCapacity(int tankId) {
        // Without a fluid handler this is 0.
        return blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
                .map(handler -> handler.getTankCapacity(tankId))
                .orElse(0);
    }

    public StainlessSteelBarrelBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public int getData(int index) {
        // Index 0 gives progress, 1 gives maxProgress, any other 0; e.g. 250 of 1000 returns 250
        // and 1000.
        return index == 0 ? progressSlot.m_6501_() : 
               index == 1 ? maxProgressSlot.m_6501_() : 0;
    }
}
