// Stand-in for Minecraft 1.18.2's Registry, also serving Forge's registries: ids to entries,
// in the order they were registered. The key f_122914_ and the registry it names are one object.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

public class Registry<T> {
    public static final Registry<RecipeType<?>> f_122914_ = new Registry<>("recipe types", null);

    public final String name;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /** An unknown id answers the entry under defaultKey, or null when there is none. */
    public Registry(String name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    public T getValue(ResourceLocation id) {
        return entries.getOrDefault(id, defaultKey == null ? null : entries.get(defaultKey));
    }

    public ResourceLocation getKey(Object value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Map<ResourceLocation, T> entries() {
        return entries;
    }
}
