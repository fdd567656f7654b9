// Stand-in for Minecraft 1.18.2's ClientGamePacketListener: the client side of the game protocol.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
