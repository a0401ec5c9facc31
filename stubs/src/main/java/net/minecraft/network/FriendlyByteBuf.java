// Stand-in for the game's FriendlyByteBuf: a byte buffer that carries NBT in the binary NBT layout.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private DataInputStream reader;

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        DataOutputStream out = new DataOutputStream(written);
        try {
            out.writeByte(tag == null ? 0 : tag.getId());
            if (tag != null) tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag m_130260_() {
        // Bytes written after the first read are never read here, while the game's buffer reads
        // whatever was written.
        if (reader == null) reader = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        try {
            return reader.readByte() == 0 ? null : CompoundTag.read(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
