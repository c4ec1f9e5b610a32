/*
 * The rating dialog's no button stores RATING_TIME as 1, the same value the yes button writes,
 * with a synchronous commit, and then finishes the activity.
 */
package fl.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import flashlight.led.clock.Flashlight;

/**
 * The rating dialog's no button: stops the dialog for good and lets the app exit.
 */
public class RatingDeclineListener implements DialogInterface.OnClickListener {
    private final Flashlight activity;
    private final SharedPreferences prefs;

    public RatingDeclineListener(Flashlight activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putLong("RATING_TIME", 1).commit();
        activity.finish();
    }
}
