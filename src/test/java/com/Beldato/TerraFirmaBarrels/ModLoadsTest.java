/*
 * Starts a game and checks that the registry report lists each barrel tier's block, block entity,
 * item, menu type and screen. It also checks for the barrel recipe serializer and type, the
 * creative tab and the seal message channel.
 */
package com.Beldato.TerraFirmaBarrels;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ModLoadsTest {
    @Test
    void theModRegistersEachTierWithItsScreenAndTheSealChannel() throws Exception {
        Play.start();
        String report = Main.report();
        // The report is matched by containment, so neither the order of these lines nor extra
        // lines in the report matter. Strength rises by tier from 2.0 to 3.0, and each menu has 39
        // slots.
        List<String> expected = new ArrayList<>(List.of(
                "blocks terrafirmabarrels:copper_barrel \"Copper Barrel\" strength 2.0",
                "blocks terrafirmabarrels:iron_barrel \"Iron Barrel\" strength 2.5",
                "blocks terrafirmabarrels:stainless_steel_barrel \"Stainless Steel Barrel\" strength 3.0",
                "block entity types terrafirmabarrels:copper_barrel for [terrafirmabarrels:copper_barrel], menu terrafirmabarrels:copper_barrel with 39 slots, screen CopperBarrelScreen",
                "block entity types terrafirmabarrels:iron_barrel for [terrafirmabarrels:iron_barrel], menu terrafirmabarrels:iron_barrel with 39 slots, screen IronBarrelScreen",
                "block entity types terrafirmabarrels:stainless_steel_barrel for [terrafirmabarrels:stainless_steel_barrel], menu terrafirmabarrels:stainless_steel_barrel with 39 slots, screen StainlessSteelBarrelScreen",
                "recipe serializers terrafirmabarrels:barrel_recipe (Serializer)",
                "recipe types terrafirmabarrels:barrel_recipe (terrafirmabarrels:barrel_recipe)",
                "creative tab terrafirmabarrels_tab \"Barrels\" icon terrafirmabarrels:copper_barrel x1",
                "channel terrafirmabarrels:messages messages [ToggleSealPacket]"));
        // The item and menu-type lines differ only by tier, so they are built here. Each item must
        // place the block with the same id and sit in the mod's tab.
        for (String tier : List.of("copper_barrel", "iron_barrel", "stainless_steel_barrel")) {
            expected.add("items terrafirmabarrels:" + tier + " places terrafirmabarrels:" + tier + ", tab terrafirmabarrels_tab");
            expected.add("menu types terrafirmabarrels:" + tier + " (MenuType)");
        }
        for (String line : expected) assertTrue(report.contains(line), line + "\nnot in\n" + report);
    }
}
