/*
 * Wired to a GestureDetector, it turns a double tap into a light toggle and returns true to
 * consume it. Every other gesture keeps SimpleOnGestureListener's default of not consuming.
 */
package fl.light;

import android.view.GestureDetector;
import android.view.MotionEvent;

import flashlight.led.clock.Flashlight;

/**
 * A double tap toggles the light; other gestures are not consumed.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Flashlight activity;

    public GestureListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.toggleLight();
        return true;
    }
}
