package metrics;

import java.util.List;
import java.util.Map;

// Dropped-event counts (reason -> count) per log source, for the next metrics upload.
public final class ClientMetrics {
    // The count a log source has before any drop is recorded.
    public static final int defaultCount = 0;

    public final List<Map.Entry<String, Map<DropReason, Long>>> sources;
    public final String label;

    public ClientMetrics(List<Map.Entry<String, Map<DropReason, Long>>> sources, String label) {
        this.sources = sources;
        this.label = label;
    }
}
