// Stand-in for Minecraft 1.18.2's BlockItem: the item that places a block, and its placing flow.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    public final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** The player places the held stack at pos: the block's placing state, then its saved data. */
    public void place(Level level, Player player, BlockPos pos) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        BlockState state = block.m_5573_(new BlockPlaceContext(player.facing));
        level.m_7731_(pos, state, 3);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null && held.getTag() != null && held.getTag().m_128441_("BlockEntityTag")) {
            // The tag is loaded directly, where the game first merges it into the entity's saved
            // data.
            blockEntity.m_142466_(held.getTag().m_128469_("BlockEntityTag"));
            level.m_7260_(pos, state, state, 3);
        }
        if (!player.m_7500_()) held.m_41774_(1);
    }
}
