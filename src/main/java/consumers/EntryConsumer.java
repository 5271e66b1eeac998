/*
 * Takes one entry as a plain Object; the consumer decides its type.
 */
package consumers;

public interface EntryConsumer {
    void accept(Object entry);
}
