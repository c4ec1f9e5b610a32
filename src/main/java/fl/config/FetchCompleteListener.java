/*
 * Handles the end of a remote config fetch. On success it reads show_info_view through
 * RemoteConfigHelper to show or hide the info button, then has the activity redo its ad layout. On
 * failure it only logs and changes nothing. Only variant 13 does anything; any other variant is
 * ignored.
 */
package fl.config;

import android.util.Log;
import android.view.View;

import fl.p4.OnCompleteListener;
import fl.p4.n;
import flashlight.led.clock.Flashlight;

/**
 * The remote config fetch's completion listener (variant 13): applies the fetched values at once.
 */
public class FetchCompleteListener implements OnCompleteListener {
    private final Flashlight activity;
    private final int variant;

    public FetchCompleteListener(Flashlight activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onComplete(n task) {
        switch (variant) {
            case 13:
                if (!task.isSuccessful()) {
                    Log.w("Flashlight", "remote config fetch failed", task.getException());
                    return;
                }
                // getInstance returns the helper kept for the application context, so this reads
                // the same values the rest of the app sees.
                RemoteConfigHelper config = RemoteConfigHelper.getInstance(activity);
                activity.infoButton.setVisibility(config.getBoolean("show_info_view") ? View.VISIBLE : View.GONE);
                activity.updateAdLayout();
                break;
        }
    }
}
