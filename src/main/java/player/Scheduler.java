/*
 * Takes a context, an attempt number and a force flag for each upload to schedule.
 */
package player;

import transport.EventContext;

// Schedules an upload of one context's events; the caller hands in its own.
public interface Scheduler {
    void schedule(EventContext context, int attempt, boolean force);
}
