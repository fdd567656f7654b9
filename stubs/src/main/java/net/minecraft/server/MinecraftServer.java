// Stand-in for Minecraft 1.18.2's integrated server: its level, its player, the work handed to
// it, its tick and the world's save and load.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MinecraftServer {
    public final Level level;
    public final ServerPlayer player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(RecipeManager recipes) {
        level = new Level(false, recipes);
        player = new ServerPlayer(level);
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Handed work, block entities, then the open menu: closed when no longer valid, else its data slots copied to the client's. */
    public void tick() {
        runTasks();
        level.tick();
        AbstractContainerMenu menu = player.containerMenu;
        Minecraft client = Minecraft.m_91087_();
        if (menu != null && !menu.m_6875_(player)) player.closeContainer();
        else if (menu != null && client.player != null && client.player.containerMenu != null && client.player.containerMenu.containerId == menu.containerId) menu.copyDataTo(client.player.containerMenu);
    }

    /** Saves each block entity, makes a new one that loads it, and the client joins again. */
    public void reload() {
        player.closeContainer();
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, blockEntity) -> saved.put(pos, blockEntity.m_187482_()));
        saved.forEach((pos, tag) -> {
            BlockState state = level.getBlockState(pos);
            BlockEntity loaded = ((BaseEntityBlock) state.getBlock()).m_142194_(pos, state);
            loaded.m_142466_(tag);
            level.setBlockEntity(loaded);
        });
        Minecraft.m_91087_().m_91320_(null);
        Minecraft.m_91087_().join();
    }
}
