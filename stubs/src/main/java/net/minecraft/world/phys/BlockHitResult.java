// Stand-in for Minecraft 1.18.2's BlockHitResult: the block face a click hit.
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Direction direction;

    public BlockHitResult(Direction direction) {
        this.direction = direction;
    }

    public Direction m_82434_() { return direction; }
}
