/*
 * Holds an image's encoded bytes; the array is kept as given, not copied.
 */
package image;

// Encoded image bytes, e.g. a PNG snapshot.
public final class ImageData {
    public final byte[] bytes;

    public ImageData(byte[] bytes) {
        this.bytes = bytes;
    }
}
