// Stand-in for Forge's NetworkHooks: opens a menu on the server and its copy on the client.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openGui(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // Forge sends an open-menu packet and fires the container-open event; this stub opens the
        // client screen directly.
        AbstractContainerMenu menu = provider.m_7208_(++player.nextContainerId, player.getInventory(), player);
        player.containerMenu = menu;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraData.m_130064_(pos);
        Minecraft client = Minecraft.m_91087_();
        client.setScreen(client.openMenu(menu.getType(), menu.containerId, extraData, provider.m_5446_()));
    }
}
