// Stand-in for Minecraft 1.18.2's RenderShape: how the renderer draws a block.
package net.minecraft.world.level.block;

/**
 * No ENTITYBLOCK_ANIMATED constant here.
 */
public enum RenderShape {
    INVISIBLE, MODEL
}
