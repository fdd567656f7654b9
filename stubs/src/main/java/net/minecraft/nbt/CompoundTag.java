// Stand-in for Minecraft 1.18.2's CompoundTag: named ints, booleans, strings and nested tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128365_(String key, Tag tag) { values.put(key, tag); }

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /**
     * A key put as a boolean reads as int 0 in this stub, and an int key reads as boolean false;
     * the game stores booleans as bytes and converts both ways.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((k, v) -> out.append(out.length() > 1 ? ", " : "").append(k).append(':').append(v instanceof String ? "\"" + v + "\"" : v));
        return out.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }
}
