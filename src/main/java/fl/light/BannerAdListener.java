/*
 * Ad callbacks for the bottom banner: either outcome hides the loading progress. A failed load
 * also makes the ad place INVISIBLE, which keeps its space in the layout rather than collapsing it
 * as GONE would.
 */
package fl.light;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import flashlight.led.clock.Flashlight;

/**
 * Hides the banner progress once the banner has loaded or failed, and the ad place on failure.
 */
public class BannerAdListener extends AdListener {
    private final Flashlight activity;

    public BannerAdListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bottomAdProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.bottomAdProgress.setVisibility(View.GONE);
        activity.bottomAdPlace.setVisibility(View.INVISIBLE);
    }
}
