/*
 * Checks how barrel recipes load. The recipes loaded by Play.start must arrive in id order on both
 * the server and the client level. A recipe folder in an added data pack contributes its valid
 * file, while its files with a bad item or amount are dropped. Each recipe is compared as one line
 * of id, input items, input fluid, output fluid and duration.
 */
package com.Beldato.TerraFirmaBarrels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Beldato.TerraFirmaBarrels.common.recipe.BarrelRecipe;
import com.Beldato.TerraFirmaBarrels.setup.Registration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipesTest {
    private static List<String> recipes(Level level) {
        // Lists the level's barrel-type recipes in the order the recipe manager returns them, one
        // line each, so equal lists also prove equal order.
        return level.m_7465_().m_44013_(Registration.BARREL_RECIPE_TYPE.get()).stream()
                .map((BarrelRecipe r) -> r.m_6423_() + " " + r.getInputItem() + " " + r.getInputFluid() + " -> " + r.getOutputFluid() + " in " + r.getDuration()).toList();
    }

    /**
     * The four lines are sorted by id. The client's list must match the server's exactly,
     * including items, amounts and durations.
     */
    @Test
    void recipesLoadInIdOrderSkipTheBrokenFileAndReachTheClientWhole() {
        Play.start();
        List<String> loaded = List.of(
                "terrafirmabarrels:apple_instant [minecraft:apple] 1000 mB minecraft:lava -> 1000 mB minecraft:water in 0",
                "terrafirmabarrels:brew_lava [minecraft:wheat] 1000 mB minecraft:water -> 250 mB minecraft:lava in 40",
                "terrafirmabarrels:brew_slow [minecraft:wheat, minecraft:apple] 500 mB minecraft:water -> 100 mB minecraft:water in 1000",
                "terrafirmabarrels:sugar_wine [minecraft:sugar] 1000 mB minecraft:water -> 500 mB minecraft:lava in 1200");
        assertEquals(loaded, recipes(Play.server()));
        assertEquals(loaded, recipes(Play.client()));
    }

    @Test
    void aDataPackFolderAddsItsRecipesAndAFileWithABadFieldIsSkippedAlone(@TempDir Path pack) throws IOException {
        Path dir = Files.createDirectories(pack.resolve("data/extra/recipes"));
        String recipe = "{\"type\": \"terrafirmabarrels:barrel_recipe\", \"input_item\": {\"item\": \"%s\"}, "
                + "\"input_fluid\": {\"fluid\": \"minecraft:lava\", \"amount\": %s}, \"output_fluid\": {\"fluid\": \"minecraft:water\", \"amount\": 5}}";
        Files.writeString(dir.resolve("good.json"), recipe.formatted("minecraft:sugar", "7"));
        Files.writeString(dir.resolve("unknown_item.json"), recipe.formatted("minecraft:stone", "7"));
        Files.writeString(dir.resolve("amount_not_a_number.json"), recipe.formatted("minecraft:sugar", "\"lots\""));
        Play.start(pack.toString());
        assertEquals(List.of("extra:good [minecraft:sugar] 7 mB minecraft:lava -> 5 mB minecraft:water in 1000"), recipes(Play.server()).stream().filter(r -> r.startsWith("extra:")).toList());
    }
}
