/*
 * Defines a horizontally facing copper barrel block whose contents and logic live in a
 * CopperBarrelBlockEntity made from Registration.COPPER_BARREL_BE. Its block state pairs FACING
 * with a STAGE number, and both are declared in m_7926_ and given defaults in the constructor. On
 * the side where level.f_46443_ is false, a click goes to the entity's handleInteraction first.
 * Breaking the block drops it as an item that keeps the entity's saved tag only when sealed, and
 * ticks are passed to the entity's static tick method.
 */
package com.Beldato.TerraFirmaBarrels.common.blocks;

import com.Beldato.TerraFirmaBarrels.common.blockentities.CopperBarrelBlockEntity;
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

public class CopperBarrelBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * STAGE holds 101 values, 0 through 100, and each one combines with every FACING value in the
     * block's state count.
     */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 100);

    public CopperBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(STAGE, 0));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The entity decides first. A PASS from an unsealed barrel opens its menu and reports SUCCESS,
     * and any other result is returned unchanged. A PASS from a sealed barrel falls through to the
     * last line, so clicking a sealed barrel with something the handler ignores opens nothing.
     */
    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CopperBarrelBlockEntity barrel) {
                InteractionResult result = barrel.handleInteraction(player, hand, hit);
                if (!barrel.isSealed && result == InteractionResult.PASS) {
                    // NetworkHooks.openGui takes a ServerPlayer, hence the cast; the barrel is the
                    // menu provider, and its m_58899_ position is sent with it.
                    NetworkHooks.openGui((ServerPlayer) player, barrel, blockEntity.m_58899_());
                    return InteractionResult.SUCCESS;
                }
                if (result != InteractionResult.PASS) {
                    return result;
                }
            }
        }
        // Reached where f_46443_ is true, when no copper barrel entity is at pos, or after a
        // sealed barrel's PASS.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return Registration.COPPER_BARREL_BE.get().m_155264_(pos, state);
    }

    /**
     * Reads the entity at pos and drops the item before calling super; the super call runs even
     * when the server-side and m_7500_ checks skip the drop.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof  CopperBarrelBlockEntity barrel) {
            if (!level.f_46443_ && !player.m_7500_()) {  // Only on server world and not in creative mode
                ItemStack stack = new ItemStack(this);
                // Only a sealed barrel keeps its data: the entity's m_187482_ tag goes under
                // "BlockEntityTag" on the stack, while an unsealed barrel drops a plain item.
                if (barrel.isSealed) {
                    CompoundTag tag = barrel.m_187482_();
                    stack.m_41700_("BlockEntityTag", tag);
                }
                // The drop appears at the block centre, so pos (10, 64, -3) gives (10.5, 64.5,
                // -2.5).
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
        builder.m_61104_(FACING, STAGE);
    }

    /**
     * Only FACING is chosen, from ctx.m_8125_() passed through m_122424_; STAGE keeps whatever the
     * state from m_49966_ holds.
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
        // Each tick is forwarded to the static CopperBarrelBlockEntity.tick with the entity cast
        // to the copper type, and m_152132_ gets the registered type next to the requested one.
        return m_152132_(type, Registration.COPPER_BARREL_BE.get(), (level2, pos, state2, blockEntity) -> CopperBarrelBlockEntity.tick(level2, pos, state2, (CopperBarrelBlockEntity) blockEntity));
    }
}
