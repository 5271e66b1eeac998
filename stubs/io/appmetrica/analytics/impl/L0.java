// Stand-in for the analytics plugin error reporter (outside code): it keeps each error.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;
import java.util.ArrayList;

public class L0 {
    public final ArrayList<PluginErrorDetails> errors = new ArrayList<>();

    public static void a(L0 reporter, PluginErrorDetails details) {
        reporter.errors.add(details);
    }
}
