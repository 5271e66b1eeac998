package base;

import android.media.AudioManager;

public final class Checks {
    // Set by TaskRunnable kind 12; null when the service is missing.
    public static AudioManager audioManager;

    public static void checkArgument(boolean ok) { if (!ok) throw new IllegalArgumentException(); }

    public static void checkState(boolean ok) { if (!ok) throw new IllegalStateException(); }
}
