// Stand-in for Minecraft 1.18.2's client: its level, local player, screen and window, and the
// integrated server it joins, in this one process.
package net.minecraft.client;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public Player player;
    public Screen screen;
    public MinecraftServer server;
    public final Font font = new Font();
    /** The window's size in GUI pixels. */
    public final int width = 427;
    /**
     * Fixed here; the game takes both sizes from its window, which can be resized.
     */
    public final int height = 240;

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Joins the server when the client is not in a world: a new level mirroring the server's, its recipes, a new local player. */
    public ClientLevel join() {
        if (f_91073_ == null) {
            ClientLevel level = new ClientLevel(new RecipeManager());
            f_91073_ = level;
            server.level.m_7465_().sendTo(level.m_7465_());
            for (BlockPos pos : server.level.blocks().keySet()) level.mirror(server.level, pos);
            player = new Player(level);
            screen = null;
        }
        return f_91073_;
    }

    /** Drops the client's level and shows the screen. */
    public void m_91320_(Screen screen) {
        f_91073_ = null;
        setScreen(screen);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this);
    }

    /** The client's menu of the type from the server's extra data, and its screen from MenuScreens, given this window but not yet initialised. */
    public Screen openMenu(MenuType<?> type, int id, FriendlyByteBuf extraData, Component title) {
        player.containerMenu = type.create(id, player.getInventory(), extraData);
        Screen made = MenuScreens.create(type, player.containerMenu, player.getInventory(), title);
        made.attach(this);
        return made;
    }

    public void closeMenu() {
        if (player != null) player.containerMenu = null;
        if (screen instanceof AbstractContainerScreen) screen = null;
    }

    /**
     * Any name gives a new blank sprite here; the game looks it up in the atlas.
     */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return sprite -> new TextureAtlasSprite(); }
}
