/*
 * A one-method interface whose execute returns an untyped Object.
 */
package sync;

// Work run inside a guard (a lock or a transaction) that returns its result.
public interface GuardedWork {
    Object execute();
}
