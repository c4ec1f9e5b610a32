// Stand-in for the ad service's interstitial load callback.
package fl.a3;

public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(a interstitialAd);

    /**
     * The ad service passes a LoadAdError here.
     */
    public abstract void onAdFailedToLoad(int errorCode);
}
