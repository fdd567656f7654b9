/*
 * Defines the stainless steel barrel block, which holds a FACING direction and a STAGE count from
 * 0 to 100 in its block state and keeps its contents in a StainlessSteelBarrelBlockEntity from
 * Registration.STAINLESS_STEEL_BARREL_BE. Interaction, only on the side where level.f_46443_ is
 * false, asks the entity's handleInteraction first and opens the barrel's menu only for an
 * unsealed barrel whose handler passes. When broken, the block drops itself, adding the entity's
 * tag only if sealed, and its ticker hands each tick to the entity's static tick method.
 */
package com.Beldato.TerraFirmaBarrels.common.blocks;

import com.Beldato.TerraFirmaBarrels.common.blockentities.StainlessSteelBarrelBlockEntity;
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

public class StainlessSteelBarrelBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * The 0 and 100 limits give 101 STAGE values, each one paired with every FACING value as a
     * separate state.
     */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 100);

    public StainlessSteelBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state chains FACING NORTH and STAGE 0; both must be declared in m_7926_ for
        // these calls to succeed.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(STAGE, 0));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Three outcomes: a non-PASS result from the entity is returned as is, a PASS while unsealed
     * opens the menu and gives SUCCESS, and a PASS while sealed falls to the last line with no
     * menu.
     */
    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof StainlessSteelBarrelBlockEntity barrel) {
                InteractionResult result = barrel.handleInteraction(player, hand, hit);
                if (!barrel.isSealed && result == InteractionResult.PASS) {
                    // NetworkHooks.openGui needs a ServerPlayer, hence the cast; the barrel
                    // supplies the menu and m_58899_ gives the position sent with it.
                    NetworkHooks.openGui((ServerPlayer) player, barrel, blockEntity.m_58899_());
                    return InteractionResult.SUCCESS;
                }
                if (result != InteractionResult.PASS) {
                    return result;
                }
            }
        }
        // Used where f_46443_ is true, when no stainless steel barrel entity is at pos, or after a
        // sealed barrel passes.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own entity of the registered stainless steel barrel type.
        return Registration.STAINLESS_STEEL_BARREL_BE.get().m_155264_(pos, state);
    }

    /**
     * The entity is read before super is called. The drop is made only when f_46443_ and m_7500_
     * are both false, but super runs every time.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof  StainlessSteelBarrelBlockEntity barrel) {
            if (!level.f_46443_ && !player.m_7500_()) {  // Only on server world and not in creative mode
                ItemStack stack = new ItemStack(this);
                // Sealing decides the drop's data: when sealed, the entity's m_187482_ tag is
                // attached under "BlockEntityTag"; otherwise the item is bare.
                if (barrel.isSealed) {
                    CompoundTag tag = barrel.m_187482_();
                    stack.m_41700_("BlockEntityTag", tag);
                }
                // Adding 0.5 per axis spawns the item at the block centre, for example pos (-4,
                // 60, 12) becomes (-3.5, 60.5, 12.5).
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
     * Placement sets only FACING, taken from ctx.m_8125_() through m_122424_; STAGE stays as in
     * the state m_49966_ returns.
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
        // Ticks go to the static StainlessSteelBarrelBlockEntity.tick after a cast to that type,
        // and m_152132_ receives the registered type alongside the requested one.
        return m_152132_(type, Registration.STAINLESS_STEEL_BARREL_BE.get(), (level2, pos, state2, blockEntity) -> StainlessSteelBarrelBlockEntity.tick(level2, pos, state2, (StainlessSteelBarrelBlockEntity) blockEntity));
    }
}
