// Stand-in for Minecraft 1.18.2's ServerPlayer: the player as the server sees it.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public int nextContainerId;

    public ServerPlayer(Level level) {
        super(level);
    }

    /** Closes the open menu here and on the client. */
    public void closeContainer() {
        // This sets null, where the game falls back to the player's inventory menu.
        containerMenu = null;
        Minecraft.m_91087_().closeMenu();
    }
}
