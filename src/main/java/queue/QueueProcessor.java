/*
 * Handles one queue entry per call; the processor decides what handling means.
 */
package queue;

// Handles each entry taken from a queue; handed in by the queue's user.
public interface QueueProcessor {
    void process(QueueEntry entry);
}
