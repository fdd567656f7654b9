/*
 * Defines the iron barrel block: a facing block with a STAGE counter whose real state and
 * behaviour sit in an IronBarrelBlockEntity built from Registration.IRON_BARREL_BE. On the side
 * where level.f_46443_ is false, clicks go through the entity's handleInteraction before any menu
 * opens, and a sealed barrel never opens one. Breaking drops a single iron barrel item, with the
 * entity's tag attached only for a sealed barrel. The per-tick work is delegated to
 * IronBarrelBlockEntity.tick.
 */
package com.Beldato.TerraFirmaBarrels.common.blocks;

import com.Beldato.TerraFirmaBarrels.common.blockentities.IronBarrelBlockEntity;
import com.Beldato.TerraFirmaBarrels.setup.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class IronBarrelBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Bounds 0 and 100 are both inclusive, giving STAGE 101 possible values per FACING.
     */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 100);

    public IronBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts every new state at FACING NORTH and STAGE 0; this works only because m_7926_
        // declares both properties.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(STAGE, 0));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The result comes from the entity when it is not PASS. A PASS opens the menu only while the
     * barrel is unsealed, so a sealed barrel whose handler passes drops to the final return and
     * stays closed.
     */
    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof IronBarrelBlockEntity barrel) {
                InteractionResult result = barrel.handleInteraction(player, hand, hit);
                if (!barrel.isSealed && result == InteractionResult.PASS) {
                    // The player is cast to ServerPlayer for NetworkHooks.openGui, with the barrel
                    // as menu provider and its m_58899_ position as extra data.
                    NetworkHooks.openGui((ServerPlayer) player, barrel, blockEntity.m_58899_());
                    return InteractionResult.SUCCESS;
                }
                if (result != InteractionResult.PASS) {
                    return result;
                }
            }
        }
        // Shared exit for the side where f_46443_ is true, for a missing or foreign block entity,
        // and for a sealed barrel's PASS.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return Registration.IRON_BARREL_BE.get().m_155264_(pos, state);
    }

    /**
     * Handles the drop before super runs; the super call is made in every case, even when the drop
     * is skipped.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof IronBarrelBlockEntity barrel) {
            if (!level.f_46443_ && !player.m_7500_()) {  // Only on server world and not in creative mode
                ItemStack stack = new ItemStack(this);
                // A sealed barrel's m_187482_ tag is stored under "BlockEntityTag", so the dropped
                // item carries the barrel's data; an unsealed barrel's item has none.
                if (barrel.isSealed) {
                    CompoundTag tag = barrel.m_187482_();
                    stack.m_41700_("BlockEntityTag", tag);
                }
                // The offset of 0.5 on each axis centres the drop, so pos (0, 70, 5) spawns it at
                // (0.5, 70.5, 5.5).
                ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
                itemEntity.m_32060_();
                level.m_7967_(itemEntity);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here, because the constructor and m_5573_ set them on
        // this block's states.
        builder.m_61104_(FACING,STAGE);
    }

    /**
     * Sets FACING from ctx.m_8125_() run through m_122424_ and leaves STAGE as it is in the state
     * m_49966_ returns.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // set the block state facing based on the player looking
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The lambda casts the entity to IronBarrelBlockEntity and calls its static tick;
        // m_152132_ receives both the requested type and the registered iron barrel type.
        return m_152132_(type, Registration.IRON_BARREL_BE.get(), (level2, pos, state2, blockEntity) -> IronBarrelBlockEntity.tick(level2, pos, state2, (IronBarrelBlockEntity) blockEntity));
    }
}
