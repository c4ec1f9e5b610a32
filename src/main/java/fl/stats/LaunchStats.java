/*
 * Static fields, so the values outlive any one activity and last for the process.
 */
package fl.stats;

import android.content.Context;

/**
 * Launch counting, filled once per process by Flashlight.onCreate.
 */
public class LaunchStats {
    public static Context appContext;
    public static long launchCount;
}
