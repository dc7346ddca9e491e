// Stand-in for Minecraft's CompoundTag: named compounds, doubles and strings that store and copy.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The compound stored under key, or a new, unattached compound when there is none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putString(String key, String value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** Type ids as in the game: 6 double, 8 string, 10 compound. */
    public boolean m_128425_(String key, int typeId) {
        Object value = values.get(key);
        return switch (typeId) {
            case 6 -> value instanceof Double;
            case 8 -> value instanceof String;
            case 10 -> value instanceof CompoundTag;
            default -> false;
        };
    }

    public void remove(String key) { values.remove(key); }

    public Set<String> getAllKeys() { return values.keySet(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
