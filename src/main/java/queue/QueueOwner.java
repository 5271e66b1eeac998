package queue;

// The owner of a queue, given when an adapter is made for it.
public class QueueOwner {
}
