// Stand-in for the game's CompoundTag: named tags; a missing or mistyped key reads as 0, "", false
// or an empty list.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128356_(String key, long value) {
        tags.put(key, new NumericTag(NumericTag.LONG, value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(NumericTag.BYTE, value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(NumericTag.INT, value));
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType == type) ? list : new ListTag();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public int m_128451_(String key) {
        return (int) number(key);
    }

    public long m_128454_(String key) {
        return number(key);
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value : "";
    }

    public boolean m_128471_(String key) {
        // Tests the whole number, while the game casts it to a byte first, so an int of 256 reads
        // true here and false there.
        return number(key) != 0;
    }

    private long number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value : 0;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        // Reads without the game's limits on nesting depth and size of incoming NBT.
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            tag.tags.put(in.readUTF(), Tag.read(id, in));
        }
        return tag;
    }

    @Override
    public Tag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }
}
