/*
 * Checks what the barrel screen draws by opening a barrel's menu, ticking, building the client
 * screen for that menu and reading RenderSystem.RECORD, which holds one line per drawn quad or
 * text. The expected lines fix the panel position, the title and inventory labels, the progress
 * percent, the time left, the output fluid's name, and the fluid column's height and tint. One
 * test instead follows the installed game, where opening shows a message screen and the client
 * leaves the world until the barrel is shown again.
 */
package com.Beldato.TerraFirmaBarrels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ScreenTest {
    /**
     * The panel quad is 176 by 166 pixels, from 125,37 to 301,203, with the whole texture mapped
     * once. It is compared only on copper barrels.
     */
    private static final String PANEL = "quad terrafirmabarrels:textures/gui/copper_barrel_gui.png (found) shader position_tex colour 1.000 1.000 1.000 1.000"
            + " corners (125,203 uv 0.00,1.00) (301,203 uv 1.00,1.00) (301,37 uv 1.00,0.00) (125,37 uv 0.00,0.00)";

    /**
     * Opens the barrel's menu (in the installed game its screen's check then sends the client
     * away), runs the ticks, and draws the client's menu with a screen given the window but not
     * initialised: the drawing begins behind the check.
     */
    private static List<String> draw(String tier, int water, String item, int ticks) {
        Play.start();
        BlockEntity barrel = Play.place(tier);
        // A water amount of 0 skips filling, leaving the tank empty. A null item leaves slot 0
        // empty, so no recipe can start.
        if (water > 0) Play.fill(barrel, "minecraft:water", water);
        if (item != null) Play.slots(barrel).insertItem(0, Play.stack(item, 1), false);
        Play.act("use 1 64 0", "tick " + ticks);
        Minecraft client = Minecraft.m_91087_();
        AbstractContainerMenu menu = client.player.containerMenu;
        // The screen is made through MenuScreens from the menu's type, so the tier's registered
        // screen is used, titled with the barrel's name. attach gives it the client without
        // running its setup.
        Screen screen = MenuScreens.create(menu.getType(), menu, client.player.getInventory(), ((MenuProvider) barrel).m_5446_());
        screen.attach(client);
        // Clearing the shared record keeps earlier draws out of the result. The copy is returned
        // because later draws add to the same list.
        RenderSystem.RECORD.clear();
        screen.m_6305_(new PoseStack(), 0, 0, 0);
        return List.copyOf(RenderSystem.RECORD);
    }

    /**
     * The fluid column is the only quad drawn from the block atlas, so the first blocks.png line
     * is the column. Its last corner is the top-left, at y = 101 minus the column's height.
     */
    private static String column(List<String> record) { return record.stream().filter(line -> line.contains("blocks.png")).findFirst().orElse("no column"); }

    /**
     * Using the barrel in the installed game shows the message screen with the tier's text.
     * Afterwards the client level is gone, while the server still keeps the menu open. The show
     * action brings the client level back.
     */
    @ParameterizedTest
    @CsvSource({"copper_barrel, https://mod-page.example/downloads", "iron_barrel, https://downloads.example/barrels", "stainless_steel_barrel, https://downloads.example/barrels"})
    void inTheInstalledGameOpeningShowsTheMessageAndTheClientLeaves(String tier, String link) {
        Play.start();
        Play.place(tier);
        assertEquals("message screen: §cIllegal Modification Detected!\n\n§fThis copy of the barrels mod is not an official release. Get the official one from:\n\n§b" + link,
                Play.act("use 1 64 0", "screen"));
        assertNull(Play.client());
        assertNotNull(Play.player().containerMenu);
        Play.act("show 1 64 0");
        assertNotNull(Play.client());
    }

    /**
     * Copper's 20000 mB tank holding 5000 mB gives a column 5000 / 20000 × 44 = 11 pixels high,
     * from y 101 up to 90. Sugar with water brews for 1200 ticks, so after 300 ticks the percent
     * is 300 / 1200 = 25. The time left is 900 ticks, which at 20 ticks a second is 45 seconds,
     * shown as 00:45.
     */
    @Test
    void theScreenDrawsItsPanelTheFluidColumnAndTheProgress() {
        assertEquals(List.of(
                "background",
                PANEL,
                "text \"Copper Barrel\" at 8,6 colour 404040",
                "text \"Inventory\" at 8,72 colour 404040",
                "text \"Progress:\" at 116,20 colour 404040",
                "text \"25%\" at 116,29 colour 404040",
                "text \"Time left:\" at 116,38 colour 404040",
                "text \"00:45\" at 116,47 colour 404040",
                "text \"Lava\" at 116,56 colour 404040",
                "quad minecraft:textures/atlas/blocks.png (missing) shader position_tex colour 0.247 0.463 0.894 1.000"
                        + " corners (145,101 uv 0.00,1.00) (155,101 uv 1.00,1.00) (155,90 uv 1.00,0.00) (145,90 uv 0.00,0.00)"),
                draw("copper_barrel", 5000, "minecraft:sugar", 300));
    }

    /**
     * With no water, nothing past the two labels is drawn. With water but no ticks, the same four
     * lines come first and only one line, the column, follows.
     */
    @Test
    void anEmptyTankDrawsNoColumnAndNoProgressIsDrawnBeforeItStarts() {
        List<String> idle = List.of("background", PANEL, "text \"Copper Barrel\" at 8,6 colour 404040", "text \"Inventory\" at 8,72 colour 404040");
        assertEquals(idle, draw("copper_barrel", 0, "minecraft:sugar", 0));
        assertEquals(idle, draw("copper_barrel", 5000, "minecraft:sugar", 0).subList(0, 4));
        assertEquals(5, draw("copper_barrel", 5000, "minecraft:sugar", 0).size());
    }

    /**
     * Height is the tank's share of 44 pixels, rounded down. Iron gives 5000 / 35000 × 44 = 6.3,
     * so 6, and stainless gives 5000 / 50000 × 44 = 4.4, so 4. 100 mB in stainless gives 0.09,
     * raised to the minimum of 1, and a full copper tank gives all 44.
     */
    @ParameterizedTest
    @CsvSource({"copper_barrel, 5000, 11", "iron_barrel, 5000, 6", "stainless_steel_barrel, 5000, 4", "stainless_steel_barrel, 100, 1", "copper_barrel, 20000, 44"})
    void theColumnIsTheTanksShareOf44PixelsAndAtLeastOne(String tier, int water, int height) {
        assertTrue(column(draw(tier, water, null, 0)).endsWith("(145," + (101 - height) + " uv 0.00,0.00)"));
    }

    /**
     * After 1 of 1200 ticks, 0.08 percent shows as 0%, and the 1199 ticks left, 59.95 seconds,
     * show as 00:59. After 1199 ticks, 99.9 percent shows as 99%, and the last tick, 0.05 seconds,
     * shows as 00:00.
     */
    @Test
    void theTimeLeftIsWholeSecondsAndThePercentRoundsDown() {
        List<String> first = draw("copper_barrel", 5000, "minecraft:sugar", 1);
        assertTrue(first.contains("text \"0%\" at 116,29 colour 404040") && first.contains("text \"00:59\" at 116,47 colour 404040"), first.toString());
        List<String> last = draw("copper_barrel", 5000, "minecraft:sugar", 1199);
        assertTrue(last.contains("text \"99%\" at 116,29 colour 404040") && last.contains("text \"00:00\" at 116,47 colour 404040"), last.toString());
    }

    /**
     * With 1000 mB, the 1000 mB lava recipe is the first match. 600 mB is too little for it, so
     * the 500 mB recipe, whose output is water, is named instead.
     */
    @Test
    void theOutputNameComesFromTheFirstRecipeThatMatchesFluidAmountAndItem() {
        assertTrue(draw("iron_barrel", 1000, "minecraft:wheat", 1).contains("text \"Lava\" at 116,56 colour 404040"));
        assertTrue(draw("iron_barrel", 600, "minecraft:wheat", 1).contains("text \"Water\" at 116,56 colour 404040"));
    }
}
