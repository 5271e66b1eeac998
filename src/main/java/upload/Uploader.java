/*
 * Keeps a fixed reference to one SqliteEventStore, set at construction.
 */
package upload;

import eventstore.SqliteEventStore;

// Sends stored events; kind 9 runs after an upload to reset its store's drop metrics.
public final class Uploader {
    public final SqliteEventStore metricsStore;

    public Uploader(SqliteEventStore metricsStore) {
        this.metricsStore = metricsStore;
    }
}
