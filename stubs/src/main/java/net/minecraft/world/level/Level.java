// Stand-in for Minecraft 1.18.2's Level: blocks, block entities and dropped items by position.
// The server's level ticks its block entities and mirrors each change into the client's level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Level {
    public final boolean f_46443_;
    private final RecipeManager recipes;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide, RecipeManager recipes) {
        this.f_46443_ = clientSide;
        this.recipes = recipes;
    }

    /** Null where there is no block (air). */
    @Nullable
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /** Replaces the block entity at its position; the one replaced is invalidated. */
    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity replaced = blockEntities.put(blockEntity.m_58899_(), blockEntity);
        if (replaced != null) replaced.invalidateCaps();
    }

    /** A null state removes the block. Another block replaces the block entity; the same block keeps it. */
    public boolean m_7731_(BlockPos pos, @Nullable BlockState state, int flags) {
        // Flags are ignored and true comes back even when nothing changed; Minecraft returns false
        // then.
        BlockState old = state == null ? blocks.remove(pos) : blocks.put(pos, state);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && (state == null || old.getBlock() != state.getBlock())) {
            blockEntities.remove(pos).invalidateCaps();
            blockEntity = null;
        }
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state != null && state.getBlock() instanceof BaseEntityBlock block) {
            BlockEntity made = block.m_142194_(pos, state);
            if (made != null) setBlockEntity(made);
        }
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        if (!f_46443_ && client != null) client.mirror(this, pos);
        return true;
    }

    /** The server hands the block entity's update packet to the client's copy. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        BlockEntity blockEntity = m_7702_(pos);
        if (f_46443_ || client == null || blockEntity == null || client.m_7702_(pos) == null) return;
        // The connection handed to onDataPacket is null here, unlike in Minecraft.
        if (blockEntity.m_183216_() instanceof ClientboundBlockEntityDataPacket packet) client.m_7702_(pos).onDataPacket(null, packet);
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public RecipeManager m_7465_() { return recipes; }

    /** Runs each block entity's ticker, got from its block. */
    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = blocks.get(pos);
            if (blockEntities.get(pos) != blockEntity || !(state.getBlock() instanceof BaseEntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
            if (ticker != null) ticker.tick(this, pos, state, blockEntity);
        }
    }
}
