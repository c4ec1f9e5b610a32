/*
 * When the rating dialog is cancelled, stores RATING_TIME as now plus 259200000 ms (72 hours) and
 * then finishes the activity. commit writes synchronously, so the time is saved before finish
 * runs.
 */
package fl.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import flashlight.led.clock.Flashlight;

/**
 * The rating dialog cancelled: asks again three days later and lets the app exit.
 */
public class RatingCancelListener implements DialogInterface.OnCancelListener {
    private final Flashlight activity;
    private final SharedPreferences prefs;

    public RatingCancelListener(Flashlight activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        prefs.edit().putLong("RATING_TIME", System.currentTimeMillis() + 259200000L).commit();
        activity.finish();
    }
}
