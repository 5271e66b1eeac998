/*
 * Holds one process-wide AudioManager in a static field; readers must check it for null.
 */
package audio;

import android.media.AudioManager;

public final class AudioManagerHolder {
    // Set by TaskRunnable kind 12; null when the service is missing.
    public static AudioManager audioManager;
}
