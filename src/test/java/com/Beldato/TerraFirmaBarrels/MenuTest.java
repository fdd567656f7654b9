/*
 * Checks the barrel menu, brewing and the seal toggle by driving a new game through Play's text
 * actions, then comparing the barrel's tank, slots, block stage and saved tag. Each test starts a
 * game, either directly or through Play.stocked, and places a barrel at Play.AT. It then issues
 * ticks, moves, uses and seals in order, so each expected value follows from the loaded recipes
 * and the tick count. The barrel helper folds the state into one string so that a whole result is
 * asserted at once.
 */
package com.Beldato.TerraFirmaBarrels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class MenuTest {
    /** The tank, slots 0-2 and stage of the barrel at Play.AT. */
    private static String barrel(BlockEntity barrel) {
        IItemHandler slots = Play.slots(barrel);
        // Slots are read through the capability, so the string shows what other code would see.
        // The stage is cut from the block state's text, which works only while stage is the last
        // property: "…[facing=south,stage=50]" loses everything up to the last comma and then the
        // bracket, leaving "stage=50".
        return Play.tank(barrel).getFluidInTank(0) + ", " + slots.getStackInSlot(0) + ", " + slots.getStackInSlot(1) + ", " + slots.getStackInSlot(2)
                + ", " + Play.server().getBlockState(Play.AT).toString().replaceAll(".*,", "").replace("]", "");
    }

    /**
     * Runs once per tier. Of the 39 slots on each side, only indexes 0 to 2 are the barrel's
     * handler-backed slots. Shift-clicking slot 30 moves the five held wheat into barrel slot 0.
     * Shifting slot 0 sends them back to inventory index 8. A second shift on the now-empty slot
     * 30 moves nothing.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void useOpensTheMenuOnBothSidesAndShiftClickMovesItemsBothWays(String tier) throws ReflectiveOperationException {
        Play.start();
        BlockEntity barrel = Play.place(tier);
        Play.act("give minecraft:wheat 5", "use 1 64 0");
        AbstractContainerMenu server = Play.player().containerMenu;
        AbstractContainerMenu client = Minecraft.m_91087_().player.containerMenu;
        for (AbstractContainerMenu menu : List.of(server, client)) {
            assertEquals(39, menu.f_38839_.size());
            assertEquals(List.of(0, 1, 2), IntStream.range(0, 39).filter(i -> menu.m_38853_(i) instanceof SlotItemHandler).boxed().toList());
        }
        // getBlockEntity is found by reflection on each menu's runtime class. The server menu must
        // return the very barrel that was placed, and the client menu a block entity whose level
        // has f_46443_ set.
        assertSame(barrel, server.getClass().getMethod("getBlockEntity").invoke(server));
        assertTrue(((BlockEntity) client.getClass().getMethod("getBlockEntity").invoke(client)).m_58904_().f_46443_);
        Play.act("shift 30");
        assertEquals("minecraft:wheat x5", Play.slots(barrel).getStackInSlot(0).toString());
        assertEquals("empty", Play.hand());
        Play.act("shift 0");
        assertEquals("empty", Play.slots(barrel).getStackInSlot(0).toString());
        assertEquals("minecraft:wheat x5", Play.player().getInventory().getItem(8).toString());
        Play.act("shift 30");
        assertEquals("empty", Play.slots(barrel).getStackInSlot(0).toString());
    }

    /**
     * Standing at x=9, eight blocks along x from the barrel, keeps the menu open through a tick,
     * while x=10 closes it. Breaking the barrel from beside it also closes the menu. The barrel is
     * then picked up, placed again and sealed, and using it opens nothing.
     */
    @Test
    void theMenuClosesOutOfReachOrWithTheBarrelGoneAndASealedBarrelDoesNotOpen() {
        Play.start();
        Play.place("copper_barrel");
        Play.act("use 1 64 0", "move 9 64 0", "tick");
        assertNotNull(Play.player().containerMenu);
        Play.act("move 10 64 0", "tick");
        assertNull(Play.player().containerMenu);
        Play.act("move 1 64 0", "use 1 64 0", "break 1 64 0", "tick");
        assertNull(Play.player().containerMenu);
        Play.act("pickup", "place 1 64 0 north", "seal 1 64 0", "use 1 64 0");
        assertNull(Play.player().containerMenu);
    }

    /**
     * Wheat with water matches two recipes, and the 40-tick lava brew, loaded first, wins. After
     * 20 ticks the stage shows 20 / 40 = 50 percent. At 40 ticks, 3000 mB and five wheat make
     * min(3000 / 1000, 5) = 3 servings. The tank then holds 3 × 250 = 750 mB of lava, the two
     * unused wheat move to slot 1 and the stage returns to 0.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void aBarrelBrewsByTheFirstMatchingRecipeInLoadOrder(String tier) {
        BlockEntity barrel = Play.stocked(tier, "minecraft:water", 3000, "minecraft:wheat", 5);
        Play.act("tick 20");
        assertEquals("3000 mB minecraft:water, minecraft:wheat x5, empty, empty, stage=50", barrel(barrel));
        assertEquals(40, Play.saved(barrel).m_128451_("MaxProgress"));
        Play.act("tick 20");
        assertEquals("750 mB minecraft:lava, empty, minecraft:wheat x2, empty, stage=0", barrel(barrel));
    }

    /**
     * Ten ticks into the 40-tick wheat brew, adding one wheat to slot 0 makes the next tick count
     * as the first again (Progress 1). Draining 2600 mB leaves 400 mB, below both wheat recipes'
     * 1000 and 500 mB. With no match, Progress and the stage fall to 0.
     */
    @Test
    void aChangeOfSlotZeroOrOfTheRecipeRestartsProgressAndNoMatchingRecipeResetsIt() {
        BlockEntity barrel = Play.stocked("copper_barrel", "minecraft:water", 3000, "minecraft:wheat", 5);
        Play.act("tick 10");
        Play.slots(barrel).insertItem(0, Play.stack("minecraft:wheat", 1), false);
        Play.act("tick");
        assertEquals(1, Play.saved(barrel).m_128451_("Progress"));
        Play.tank(barrel).drain(2600, FluidAction.EXECUTE);
        Play.act("tick");
        assertEquals("400 mB minecraft:water, minecraft:wheat x6, empty, empty, stage=0", barrel(barrel));
        assertEquals(0, Play.saved(barrel).m_128451_("Progress"));

        // An iron barrel brews sugar for 100 ticks. Replacing the sugar with wheat switches to the
        // 40-tick recipe, and one tick later the stage is 2: 1 of 40 is 2.5 percent, rounded down.
        // The 100 earlier ticks are therefore not carried over.
        BlockEntity swapped = Play.stocked("iron_barrel", "minecraft:water", 3000, "minecraft:sugar", 5);
        Play.act("tick 100");
        Play.slots(swapped).extractItem(0, 5, false);
        Play.slots(swapped).insertItem(0, Play.stack("minecraft:wheat", 5), false);
        Play.act("tick");
        assertEquals("3000 mB minecraft:water, minecraft:wheat x5, empty, empty, stage=2", barrel(swapped));
        // With 1500 mB the 1000 mB wheat recipe runs. Draining 1000 mB leaves 500 mB, which only
        // the 1000-tick recipe accepts, so the change of recipe restarts Progress at 1 with
        // MaxProgress 1000.
        BlockEntity drained = Play.stocked("stainless_steel_barrel", "minecraft:water", 1500, "minecraft:wheat", 5);
        Play.act("tick 20");
        Play.tank(drained).drain(1000, FluidAction.EXECUTE);
        Play.act("tick");
        assertEquals(1, Play.saved(drained).m_128451_("Progress"));
        assertEquals(1000, Play.saved(drained).m_128451_("MaxProgress"));
    }

    /**
     * With 2500 mB and five wheat, 2500 / 1000 gives two servings: 2 × 250 = 500 mB of lava and
     * three wheat left, and the 500 mB of unused water is not kept. 5000 mB with two wheat also
     * gives two servings, this time limited by the items. When slot 1 already holds sugar, the
     * three leftover wheat cannot join it and stay in slot 0, while the lava is made as before.
     */
    @Test
    void servingsAreLimitedByTheFluidAndByTheItemsAndWhatSlotOneCannotTakeStaysInSlotZero() {
        BlockEntity byFluid = Play.stocked("copper_barrel", "minecraft:water", 2500, "minecraft:wheat", 5);
        Play.act("tick 40");
        assertEquals("500 mB minecraft:lava, empty, minecraft:wheat x3, empty, stage=0", barrel(byFluid));
        BlockEntity byItems = Play.stocked("copper_barrel", "minecraft:water", 5000, "minecraft:wheat", 2);
        Play.act("tick 40");
        assertEquals("500 mB minecraft:lava, empty, empty, empty, stage=0", barrel(byItems));
        BlockEntity slotOneTaken = Play.stocked("copper_barrel", "minecraft:water", 2500, "minecraft:wheat", 5);
        Play.slots(slotOneTaken).insertItem(1, Play.stack("minecraft:sugar", 1), false);
        Play.act("tick 40");
        assertEquals("500 mB minecraft:lava, minecraft:wheat x3, minecraft:sugar x1, empty, stage=0", barrel(slotOneTaken));
    }

    /**
     * The instant recipe has a duration of 0, so the first tick turns 1000 mB of lava and one
     * apple into 1000 mB of water and leaves the slots empty.
     */
    @Test
    void aDurationOfZeroFinishesOnTheFirstTick() {
        BlockEntity barrel = Play.stocked("iron_barrel", "minecraft:lava", 1000, "minecraft:apple", 1);
        Play.act("tick");
        assertEquals("1000 mB minecraft:water, empty, empty, empty, stage=0", barrel(barrel));
    }

    /**
     * Sealed after 10 ticks, the barrel holds Progress at 10 through ten more ticks, and the flag
     * reaches the client copy. While sealed, a water bucket is neither poured nor opens the menu.
     * A second seal packet unseals it: 29 ticks give Progress 39, or stage 39 / 40 = 97.5 rounded
     * down to 97, and the 40th tick finishes the three servings.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void theSealPacketFreezesTheBarrelUntilItIsSentAgain(String tier) {
        BlockEntity barrel = Play.stocked(tier, "minecraft:water", 3000, "minecraft:wheat", 5);
        Play.act("tick 10", "seal 1 64 0", "tick 10");
        assertTrue(Play.saved(barrel).m_128471_("IsSealed"));
        assertTrue(Play.saved(Play.client().m_7702_(Play.AT)).m_128471_("IsSealed"));
        assertEquals(10, Play.saved(barrel).m_128451_("Progress"));
        Play.act("give minecraft:water_bucket", "use 1 64 0");
        assertEquals("minecraft:water_bucket x1", Play.hand());
        assertNull(Play.player().containerMenu);
        Play.act("seal 1 64 0", "tick 29");
        assertEquals("3000 mB minecraft:water, minecraft:wheat x5, empty, empty, stage=97", barrel(barrel));
        Play.act("tick");
        assertEquals("750 mB minecraft:lava, empty, minecraft:wheat x2, empty, stage=0", barrel(barrel));
    }

    /**
     * The player at x=10 is as far away as in the reach test where the menu closes, and from there
     * the packet leaves the barrel unsealed.
     */
    @Test
    void aSealPacketFromOutOfReachIsIgnored() {
        Play.start();
        BlockEntity barrel = Play.place("copper_barrel");
        Play.act("move 10 64 0", "seal 1 64 0");
        assertFalse(Play.saved(barrel).m_128471_("IsSealed"));
    }
}
