// Stand-in for Minecraft 1.18.2's RecipeManager: loads the recipes of data packs and sends them
// to the client.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<Recipe<?>> recipes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return recipes.stream().filter(recipe -> recipe.m_6671_() == type).map(recipe -> (T) recipe).toList();
    }

    public List<Recipe<?>> recipes() { return recipes; }

    /** data/<namespace>/recipes/*.json under each root, in the order of their ids; a later root's file replaces an earlier one's. */
    public void load(List<Path> roots) throws IOException {
        Map<String, Path> files = new TreeMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> found = Files.walk(data)) {
                // Only files directly inside a recipes folder are taken, so
                // data/ns/recipes/sub/x.json is skipped; Minecraft also loads subfolders, which
                // gives ids such as ns:sub/x.
                found.filter(file -> file.getNameCount() == data.getNameCount() + 3 && file.getParent().getFileName().toString().equals("recipes") && file.toString().endsWith(".json"))
                        .forEach(file -> files.put(file.getParent().getParent().getFileName() + ":" + file.getFileName().toString().replace(".json", ""), file));
            }
        }
        files.forEach((id, file) -> {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String type = GsonHelper.m_13906_(json, "type");
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
                if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
                recipes.add(serializer.m_6729_(new ResourceLocation(id), json));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}, skipped: {}", id, e.getMessage());
            }
        });
    }

    /** Each recipe through its serializer's network form into the client's manager. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendTo(RecipeManager client) {
        client.recipes.clear();
        for (Recipe recipe : recipes) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            buffer.writeUtf(ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_()).toString());
            buffer.writeUtf(recipe.m_6423_().toString());
            recipe.m_7707_().m_6178_(buffer, recipe);
            // The buffer is read straight back within the same process; Minecraft instead sends
            // all recipes to each client in one packet.
            RecipeSerializer serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(buffer.readUtf()));
            client.recipes.add(serializer.m_8005_(new ResourceLocation(buffer.readUtf()), buffer));
        }
    }
}
