/*
 * Each list entry pairs a log source name with its counts by reason; the list and label are stored
 * as given, not copied.
 */
package metrics;

import java.util.List;
import java.util.Map;

// Dropped-event counts (reason -> count) per log source, for the next metrics upload.
public final class ClientMetrics {
    public final List<Map.Entry<String, Map<DropReason, Long>>> sources;
    public final String label;

    public ClientMetrics(List<Map.Entry<String, Map<DropReason, Long>>> sources, String label) {
        this.sources = sources;
        this.label = label;
    }
}
