// Stand-in for Minecraft 1.18.2's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.name + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.name + " as it does not exist in " + block);
        if (!property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property.name + " to " + value + " on " + block + ", it is not an allowed value");
        // Makes a new object on each call and does not override equals; Minecraft returns one
        // shared instance for each combination of values, so its states can be compared with ==.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(block.toString());
        values.forEach((p, v) -> out.append(out.indexOf("[") < 0 ? "[" : ",").append(p.name).append('=').append(v.toString().toLowerCase()));
        return out.append(values.isEmpty() ? "" : "]").toString();
    }
}
