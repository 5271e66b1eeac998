// Stand-in for the map SDK's background download job (outside code); b hands it to its initializer.
package com.yandex.mapkit.offline_cache.internal;

public class BackgroundDownloadJob {
    public static void b(BackgroundDownloadJob job, BackgroundDownloadInitializer initializer) {
        initializer.jobs.add(job);
    }
}
