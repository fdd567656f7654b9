/*
 * Checks the barrel as a block in the world: facing and capacity per tier on placement, bucket
 * pouring and taking, what breaking drops in survival and creative, reloading, syncing of the
 * client copy, and access through the fluid and item capabilities. Each test starts a new game and
 * places a barrel. It then compares the tank amount, the held item, the dropped stacks or the
 * saved tag, often on both the server and the client level.
 */
package com.Beldato.TerraFirmaBarrels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class WorldTest {
    private static int amount(BlockEntity barrel) { return Play.tank(barrel).getFluidInTank(0).getAmount(); }

    /**
     * Reads every entity of the server level as an item entity and lists its stack text, so a test
     * sees the drops on the ground.
     */
    private static List<String> drops() { return Play.server().entities.stream().map(e -> ((ItemEntity) e).stack.toString()).toList(); }

    /**
     * Placed by a player facing north, the block faces south at stage 0. Each tier starts with an
     * empty tank and its own capacity on both server and client: 20000, 35000 and 50000 mB.
     */
    @ParameterizedTest
    @CsvSource({"copper_barrel, 20000", "iron_barrel, 35000", "stainless_steel_barrel, 50000"})
    void aPlacedBarrelFacesThePlayerAtStageZeroWithAnEmptyTankOnBothSides(String tier, int capacity) {
        Play.start();
        Play.place(tier);
        for (Level level : List.of(Play.server(), Play.client())) {
            assertEquals("terrafirmabarrels:" + tier + "[facing=south,stage=0]", level.getBlockState(Play.AT).toString());
            assertEquals("0 mB minecraft:empty", Play.tank(level.m_7702_(Play.AT)).getFluidInTank(0).toString());
            assertEquals(capacity, Play.tank(level.m_7702_(Play.AT)).getTankCapacity(0));
        }
    }

    /**
     * A water bucket pours in 1000 mB and leaves an empty bucket in hand. Using that bucket takes
     * the 1000 mB back out.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void aWaterBucketPoursInAndAnEmptyBucketTakesItBack(String tier) {
        Play.start();
        BlockEntity barrel = Play.place(tier);
        Play.act("give minecraft:water_bucket", "use 1 64 0");
        assertEquals(1000, amount(barrel));
        assertEquals("minecraft:bucket x1", Play.hand());
        Play.act("use 1 64 0");
        assertEquals(0, amount(barrel));
        assertEquals("minecraft:water_bucket x1", Play.hand());
    }

    /**
     * At 19500 of 20000 mB there is no room for a whole 1000 mB bucket, so nothing is poured and
     * the bucket stays full. After the tank is drained to 1000 mB and sealed, the barrel neither
     * takes the full bucket nor fills an empty one.
     */
    @Test
    void aFullOrSealedBarrelTakesAndGivesNothing() {
        Play.start();
        BlockEntity barrel = Play.place("copper_barrel");
        Play.fill(barrel, "minecraft:water", 19500);
        Play.act("give minecraft:water_bucket", "use 1 64 0");
        assertEquals(19500, amount(barrel));
        assertEquals("minecraft:water_bucket x1", Play.hand());
        Play.tank(barrel).drain(18500, FluidAction.EXECUTE);
        Play.act("seal 1 64 0", "use 1 64 0");
        assertEquals(1000, amount(barrel));
        assertEquals("minecraft:water_bucket x1", Play.hand());
        Play.act("give minecraft:bucket", "use 1 64 0");
        assertEquals(1000, amount(barrel));
        assertEquals("minecraft:bucket x1", Play.hand());
    }

    /**
     * Three ticks in and sealed, the saved tag holds the tank, slot 0, Progress 3 of 40 and the
     * seal. Breaking drops one item carrying that tag as BlockEntityTag. Placing it again at
     * 2,64,0 gives the same tag on the server and on the client.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void aSealedBarrelBrokenInSurvivalKeepsItsContentsOnTheItemAndPlacesThemBack(String tier) {
        BlockEntity barrel = Play.stocked(tier, "minecraft:water", 3000, "minecraft:wheat", 5);
        Play.act("tick 3", "seal 1 64 0");
        CompoundTag kept = Play.saved(barrel);
        assertEquals("{FluidName:\"minecraft:water\", Amount:3000, Inventory:{0:{id:\"minecraft:wheat\", Count:5}}, Progress:3, MaxProgress:40, IsSealed:true}", kept.toString());
        Play.act("break 1 64 0");
        assertEquals(List.of("terrafirmabarrels:" + tier + " x1 {BlockEntityTag:" + kept + "}"), drops());
        Play.act("pickup", "place 2 64 0 east");
        assertEquals(kept, Play.saved(Play.server().m_7702_(new BlockPos(2, 64, 0))));
        assertEquals(kept, Play.saved(Play.client().m_7702_(new BlockPos(2, 64, 0))));
    }

    /**
     * An unsealed barrel holding 1000 mB drops only the bare item, with no tag. In creative mode,
     * breaking a sealed barrel drops nothing and leaves no block state at Play.AT.
     */
    @Test
    void anUnsealedBarrelDropsAPlainItemAndInCreativeNothingDrops() {
        Play.start();
        Play.fill(Play.place("iron_barrel"), "minecraft:water", 1000);
        Play.act("break 1 64 0");
        assertEquals(List.of("terrafirmabarrels:iron_barrel x1"), drops());
        Play.act("pickup", "place 1 64 0 north", "seal 1 64 0", "mode creative", "break 1 64 0");
        assertEquals(List.of(), drops());
        assertNull(Play.server().getBlockState(Play.AT));
    }

    /**
     * Reloading makes a new block entity whose saved tag equals the old one. After unsealing, one
     * tick moves Progress from 10 to 11, so brewing resumes rather than restarting.
     */
    @ParameterizedTest
    @ValueSource(strings = {"copper_barrel", "iron_barrel", "stainless_steel_barrel"})
    void aReloadKeepsEverythingAndBrewingGoesOnFromWhereItStopped(String tier) {
        BlockEntity barrel = Play.stocked(tier, "minecraft:water", 3000, "minecraft:wheat", 5);
        Play.act("tick 10", "seal 1 64 0");
        CompoundTag before = Play.saved(barrel);
        Play.act("reload");
        BlockEntity loaded = Play.server().m_7702_(Play.AT);
        assertNotSame(barrel, loaded);
        assertEquals(before, Play.saved(loaded));
        Play.act("seal 1 64 0", "tick");
        assertEquals(11, Play.saved(loaded).m_128451_("Progress"));
    }

    /**
     * Each change goes straight through the capabilities or the seal packet, with no tick. After
     * each one, the client copy's saved tag must already equal the server's.
     */
    @Test
    void theClientCopyFollowsEachChangeOfTankSlotsAndSeal() {
        Play.start();
        BlockEntity barrel = Play.place("copper_barrel");
        List<Runnable> changes = List.of(
                () -> Play.fill(barrel, "minecraft:water", 2000),
                () -> Play.slots(barrel).insertItem(0, Play.stack("minecraft:wheat", 3), false),
                () -> Play.tank(barrel).drain(500, FluidAction.EXECUTE),
                () -> Play.slots(barrel).extractItem(0, 1, false),
                () -> Play.act("seal 1 64 0"));
        for (Runnable change : changes) {
            change.run();
            assertEquals(Play.saved(barrel), Play.saved(Play.client().m_7702_(Play.AT)));
        }
    }

    /**
     * Filling 60000 mB of water into the 50000 mB tank accepts 50000, and lava is refused, even in
     * simulation, while water is in the tank. Draining 1200 leaves 50000 − 1200 = 48800 mB.
     * Inserting 70 apples into slot 2 returns 6, so the slot takes 64, and extracting 4 leaves 60.
     * After invalidateCaps both capabilities come back empty, so Play's lookups give null.
     */
    @Test
    void otherCodeFillsDrainsInsertsAndExtractsThroughCapabilitiesUntilTheyAreInvalidated() {
        Play.start();
        BlockEntity barrel = Play.place("stainless_steel_barrel");
        IFluidHandler tank = Play.tank(barrel);
        IItemHandler slots = Play.slots(barrel);
        assertEquals(50000, tank.fill(new FluidStack(Fluids.WATER, 60000), FluidAction.EXECUTE));
        assertEquals(0, tank.fill(new FluidStack(Fluids.LAVA, 1000), FluidAction.SIMULATE));
        assertEquals("1200 mB minecraft:water", tank.drain(1200, FluidAction.EXECUTE).toString());
        assertEquals("minecraft:apple x6", slots.insertItem(2, Play.stack("minecraft:apple", 70), false).toString());
        assertEquals("minecraft:apple x4", slots.extractItem(2, 4, false).toString());
        assertEquals("{FluidName:\"minecraft:water\", Amount:48800, Inventory:{2:{id:\"minecraft:apple\", Count:60}}, Progress:0, MaxProgress:0, IsSealed:false}", Play.saved(barrel).toString());
        barrel.invalidateCaps();
        assertNull(Play.tank(barrel));
        assertNull(Play.slots(barrel));
    }
}
