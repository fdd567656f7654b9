// Stand-in for Minecraft 1.18.2's BlockPlaceContext: how a player places a block.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public class BlockPlaceContext {
    private final Direction horizontalDirection;

    public BlockPlaceContext(Direction horizontalDirection) {
        this.horizontalDirection = horizontalDirection;
    }

    public Direction m_8125_() { return horizontalDirection; }
}
