// Stand-in for the ad service's banner listener (ad service: loads nothing from anywhere).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
