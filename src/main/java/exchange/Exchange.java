/*
 * Holds the codec that does one exchange's I/O, typed as Object.
 */
package exchange;

/** One request and response on a call; the codec does the reading and writing. */
public final class Exchange {
    public final Object codec;

    public Exchange(Object codec) {
        this.codec = codec;
    }
}
