/*
 * Handles the rating dialog's buttons by variant. Variant 0 stores RATING_TIME 1, opens the market
 * details URI built from the package name and finishes the activity; any other variant does
 * nothing.
 */
package fl.rating;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import flashlight.led.clock.Flashlight;

/**
 * The rating dialog's yes button (variant 0): stops the dialog for good, opens the app's store
 * page and lets the app exit.
 */
public class RatingClickListener implements DialogInterface.OnClickListener {
    private final Flashlight activity;
    private final int variant;
    private final SharedPreferences prefs;

    public RatingClickListener(Flashlight activity, int variant, SharedPreferences prefs) {
        this.activity = activity;
        this.variant = variant;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (variant) {
            case 0:
                // commit writes synchronously, so the value is saved before the store opens.
                prefs.edit().putLong("RATING_TIME", 1).commit();
                // The activity still finishes when no app handles the market URI, because
                // ActivityNotFoundException is caught and dropped.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    // no store app
                }
                activity.finish();
                break;
        }
    }
}
