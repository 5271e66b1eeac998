/*
 * Walks the SEI payloads of one NAL unit and copies ATSC caption triplets to every output. consume
 * reads each payload's type and size and checks its header. It hands matching data to
 * consumeCcData, then jumps to the end of the payload.
 */
package extract;

import common.ChunkConsumer;
import common.DataBuffer;

public final class CaptionUtil {
    /** SEI messages of type 4 (ITU-T T.35 user data) holding ATSC captions go to consumeCcData. */
    public static void consume(long timeUs, DataBuffer buffer, ChunkConsumer[] outputs) {
        while (buffer.bytesLeft() > 1) { // the last byte is the RBSP trailing bits
            int type = readSize(buffer);
            int size = readSize(buffer);
            // A size larger than the remaining bytes, or -1 from readSize, ends the walk.
            if (size < 0 || size > buffer.bytesLeft()) {
                return; // malformed
            }
            // Saved so that position lands at the payload end, however many header bytes the
            // short-circuit check read.
            int next = buffer.position + size;
            // country 0xB5 (US), provider 0x31 (ATSC), "GA94", data type 3 (cc_data)
            if (type == 4 && size >= 8 && read(buffer, 1) == 0xB5 && read(buffer, 2) == 0x31
                    && read(buffer, 4) == 0x47413934 && read(buffer, 1) == 3) {
                consumeCcData(timeUs, buffer, outputs);
            }
            buffer.position = next;
        }
    }

    /** Writes the cc_count triplets after the cc_data header, with timeUs, to every output. */
    public static void consumeCcData(long timeUs, DataBuffer buffer, ChunkConsumer[] outputs) {
        int flags = buffer.readUnsignedByte();
        if ((flags & 0x40) == 0) {
            return; // process_cc_data_flag unset
        }
        int start = buffer.position + 1; // after em_data
        // cc_count is the low five bits; for example, flags 0x43 gives 3 triplets, which is 9
        // bytes.
        int length = (flags & 0x1F) * 3;
        for (ChunkConsumer output : outputs) {
            // Each output gets its own copy, so one consumer changing its bytes cannot affect
            // another.
            byte[] triplets = new byte[length];
            System.arraycopy(buffer.data, start, triplets, 0, length);
            output.dispatchChunk(timeUs, new DataBuffer(triplets));
        }
        buffer.position = start + length;
    }

    // Each 0xFF byte adds 255 up to the last byte; -1 when the data ends first.
    private static int readSize(DataBuffer buffer) {
        // For example, bytes FF 05 give 260, and a single 04 gives 4.
        int value = 0, b = 0xFF;
        while (b == 0xFF) {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        }
        return value;
    }

    private static int read(DataBuffer buffer, int bytes) {
        int value = 0;
        // Reads big-endian: the two bytes 00 31 give 0x31.
        while (bytes-- > 0) {
            value = value << 8 | buffer.readUnsignedByte();
        }
        return value;
    }
}
