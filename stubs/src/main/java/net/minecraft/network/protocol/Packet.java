// Stand-in for Minecraft 1.18.2's Packet: a message for a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
