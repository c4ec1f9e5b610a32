// Stand-in for the ad service's banner view: a plain placeholder of the set size that loads
// nothing from anywhere and reports each request as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import fl.o2.f;
import fl.o2.g;

public class AdView extends TextView {
    private AdListener listener;
    private g size;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id is ignored here, unlike the ad service, which needs it set before a banner can
     * load.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // load
    public void b(f request) {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinHeight((int) (size.b * getResources().getDisplayMetrics().density));
        // Always reports loaded without fetching anything, where the ad service can report a
        // failure instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    // destroy
    public void a() {
        listener = null;
    }

    // pause
    public void c() {
    }

    // resume
    public void d() {
    }
}
