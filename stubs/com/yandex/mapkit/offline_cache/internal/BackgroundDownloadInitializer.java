// Stand-in for the map SDK's initializer of background downloads (outside code): it keeps its jobs.
package com.yandex.mapkit.offline_cache.internal;

import java.util.ArrayList;

public class BackgroundDownloadInitializer {
    public final ArrayList<BackgroundDownloadJob> jobs = new ArrayList<>();
}
