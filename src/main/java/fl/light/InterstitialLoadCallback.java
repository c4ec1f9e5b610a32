/*
 * Stores the outcome of the latest interstitial load on the activity. A loaded ad replaces
 * interstitialAd, and a failed load clears it to null, so no earlier ad is kept after a failure.
 */
package fl.light;

import fl.a3.InterstitialAdLoadCallback;
import fl.a3.a;
import flashlight.led.clock.Flashlight;

/**
 * A loaded interstitial becomes the activity's, which the back key shows.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    private final Flashlight activity;

    public InterstitialLoadCallback(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(a interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.interstitialAd = null;
    }
}
