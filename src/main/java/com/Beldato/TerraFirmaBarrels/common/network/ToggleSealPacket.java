/*
 * Carries one block position from client to server and, in queued server work, toggles the seal of
 * a copper, iron or stainless steel barrel found there when the sender is within reach. The buffer
 * constructor and toBytes must stay symmetric, reading and writing only the position.
 */
package com.Beldato.TerraFirmaBarrels.common.network;

import com.Beldato.TerraFirmaBarrels.common.blockentities.CopperBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.common.blockentities.IronBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.common.blockentities.StainlessSteelBarrelBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class ToggleSealPacket {
    private final BlockPos pos;

    public ToggleSealPacket(BlockPos pos) {
        this.pos = pos;
    }

    public ToggleSealPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Queued so the level is touched on the thread that owns it; a null sender skips the
        // toggle.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null && isWithinReach(player)) {
                BlockEntity be = player.f_19853_.m_7702_(pos);
                // Any other block entity, or none, at the position is ignored.
                if (be instanceof CopperBarrelBlockEntity) {
                    ((CopperBarrelBlockEntity) be).toggleSeal();
                } else if (be instanceof IronBarrelBlockEntity) {
                    ((IronBarrelBlockEntity) be).toggleSeal();
                } else if (be instanceof StainlessSteelBarrelBlockEntity) {
                    ((StainlessSteelBarrelBlockEntity) be).toggleSeal();
                }
            }
        });
        // Reports handled at once, whatever the queued work later decides.
        return true;
    }

    private boolean isWithinReach(ServerPlayer player) {
        // Measures from the block centre, e.g. pos (10, 64, -3) gives (10.5, 64.5, -2.5), and
        // accepts values up to 64.0 inclusive.
        return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }
}
