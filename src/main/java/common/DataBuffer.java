/*
 * A byte array with a read cursor starting at 0. readUnsignedByte masks to 0..255, so byte 0xFF
 * reads as 255, and reading past limit throws ArrayIndexOutOfBoundsException.
 */
package common;

public final class DataBuffer {
    public final byte[] data;
    public int position;
    public final int limit;

    public DataBuffer(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }
}
