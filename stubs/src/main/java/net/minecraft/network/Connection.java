// Stand-in for Minecraft 1.18.2's network Connection. Client and server share one process
// here, so no connection object exists; the host hands null where the game hands one.
package net.minecraft.network;

public class Connection {
}
