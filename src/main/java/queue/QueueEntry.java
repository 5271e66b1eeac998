package queue;

// One item waiting in a queue.
public class QueueEntry {
}
