// Stand-in for the game's numeric tags (byte, int and long) in one class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    static final byte BYTE = 1, INT = 3, LONG = 4;
    private final byte id;
    final long value;

    NumericTag(byte id, long value) {
        this.id = id;
        this.value = value;
    }

    static NumericTag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case BYTE -> new NumericTag(id, in.readByte());
            case INT -> new NumericTag(id, in.readInt());
            case LONG -> new NumericTag(id, in.readLong());
            // Short, float, double and array ids fail here, though the game reads them.
            default -> throw new IOException("Unknown tag type " + id);
        };
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case BYTE -> out.writeByte((int) value);
            case INT -> out.writeInt((int) value);
            default -> out.writeLong(value);
        }
    }

    @Override
    public Tag copy() {
        return this;
    }
}
