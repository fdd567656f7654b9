// Stand-in for Minecraft 1.18.2's InteractionHand. The stand-in's player uses the main hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
