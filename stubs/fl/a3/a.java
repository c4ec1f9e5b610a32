// Stand-in for the ad service's interstitial ad: loads nothing from anywhere, and shows a plain
// dialog without ad content.
package fl.a3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fl.o2.f;

public class a {
    public static void a(Context context, String adUnitId, f request, InterstitialAdLoadCallback callback) {
        // Always loads, with no network request and no failure path.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new a()));
    }

    // show
    public void b(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Ad").show();
    }
}
