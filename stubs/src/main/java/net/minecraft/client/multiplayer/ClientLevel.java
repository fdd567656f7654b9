// Stand-in for Minecraft 1.18.2's ClientLevel: the client's copy of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level {
    public ClientLevel(RecipeManager recipes) {
        super(true, recipes);
    }

    /** Leaves the server. */
    public void m_7462_() {
        // Only clears the client's level; the game's closes the connection.
        Minecraft.m_91087_().f_91073_ = null;
    }

    /** Takes the server's block at pos; a new block entity here loads the server one's update tag. */
    public void mirror(Level server, BlockPos pos) {
        BlockEntity before = m_7702_(pos);
        m_7731_(pos, server.getBlockState(pos), 3);
        BlockEntity after = m_7702_(pos);
        if (after != null && after != before) after.m_142466_(server.m_7702_(pos).m_5995_());
    }
}
