// Stand-in for Minecraft 1.18.2's Ingredient: the items a recipe accepts.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Ingredient {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** {"item": "ns:id"}, or an array of those. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        // Only "item" entries are read here, and an empty array gives an ingredient that matches
        // nothing; Minecraft also reads "tag" entries and throws on an empty array.
        for (JsonElement entry : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            if (!entry.isJsonObject()) throw new JsonSyntaxException("Expected item to be an object");
            items.add(item(GsonHelper.m_13906_(entry.getAsJsonObject(), "item")));
        }
        return new Ingredient(items);
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return item;
    }

    public boolean test(@Nullable ItemStack stack) { return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_()); }

    public void m_43923_(FriendlyByteBuf buffer) {
        buffer.writeInt(items.size());
        items.forEach(item -> buffer.writeUtf(item.toString()));
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        List<Item> items = new ArrayList<>();
        for (int i = buffer.readInt(); i > 0; i--) items.add(item(buffer.readUtf()));
        return new Ingredient(items);
    }

    @Override public String toString() { return items.toString(); }
}
