// Stand-in for Minecraft 1.18.2's Player: inventory, game mode, facing and open menu.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    public boolean creative;
    public Direction facing = Direction.NORTH;
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        super(level);
        this.y = 64;
    }

    public Inventory getInventory() { return inventory; }

    public boolean m_7500_() { return creative; }

    /**
     * The hand argument is ignored, where the game reads the offhand slot for the offhand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(inventory.selected); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(inventory.selected, stack); }
}
