/*
 * Creates the mod's network channel with protocol version "1", accepted only when the other side
 * reports exactly "1", and registers the seal-toggle packet as client-to-server with its decoder,
 * encoder and handler. register must run before sendToServer, since the channel field is null
 * until then.
 */
package com.Beldato.TerraFirmaBarrels.common.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;
    /**
     * Ids are handed out in registration order from 0.
     */
    private static int id() {
        return packetId++;
    }

    public static void register() {
        SimpleChannel net = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("terrafirmabarrels", "messages"),
                () -> "1",
                s -> "1".equals(s),
                s -> "1".equals(s));

        INSTANCE = net;

        net.messageBuilder(ToggleSealPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(ToggleSealPacket::new)
                .encoder(ToggleSealPacket::toBytes)
                .consumer(ToggleSealPacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }
}
