// Stand-in for Minecraft 1.18.2's AbstractContainerMenu: slots and data slots of an open menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    private final MenuType<?> type;
    public final int containerId;
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) {
        this.type = type;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return type; }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** The game's menu sync: this (server) menu's data slots into the client's menu. */
    public void copyDataTo(AbstractContainerMenu client) {
        // Every value is copied directly on each call, where the game sends only changed values,
        // by packet.
        for (int i = 0; i < dataSlots.size(); i++) client.dataSlots.get(i).m_6422_(dataSlots.get(i).m_6501_());
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        BlockState state = access.level().getBlockState(access.pos());
        BlockPos pos = access.pos();
        return state != null && state.getBlock() == block && player.m_20275_(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5) <= 64.0;
    }

    /** Into like stacks first, then empty slots, of slots from (inclusive) to to (exclusive). */
    protected boolean m_38903_(ItemStack stack, int from, int to, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < to - from && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? to - 1 - k : from + k);
                ItemStack there = slot.m_7993_();
                // The empty-slot pass asks no slot whether it accepts the item, unlike the game,
                // which checks each slot's mayPlace.
                if (pass == 0 ? there.m_41619_() || !ItemStack.isSameItemSameTags(there, stack) : !there.m_41619_()) continue;
                int amount = Math.min(stack.m_41613_(), Math.min(slot.getMaxStackSize(), stack.getMaxStackSize()) - there.m_41613_());
                if (amount <= 0) continue;
                ItemStack placed = stack.m_41777_();
                placed.setCount(there.m_41613_() + amount);
                slot.m_5852_(placed);
                stack.m_41774_(amount);
                moved = true;
            }
        }
        return moved;
    }
}
