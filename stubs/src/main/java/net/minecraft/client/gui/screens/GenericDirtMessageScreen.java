// Stand-in for Minecraft 1.18.2's GenericDirtMessageScreen: a screen showing one message.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class GenericDirtMessageScreen extends Screen {
    /**
     * Draws nothing here; the game's draws dirt and the message.
     */
    public GenericDirtMessageScreen(Component message) {
        super(message);
    }
}
