/*
 * Runs the activity's timed work on its handler, choosing the job by variant. The repeating
 * variants, 0 and 2, repost this same runnable, so taking it off the handler is what ends them.
 * All state lives in the activity's fields, which each variant reads or changes in place.
 */
package fl.light;

import android.graphics.Color;
import android.view.View;

import flashlight.led.clock.Flashlight;

/**
 * The activity's delayed and repeated tasks, one per variant:
 * 0 the scheduled banner, 1 auto-off, 2 one strobe step, 3 the retry after a failed start,
 * 4 hides the banner progress, 6 finishes the activity, 7 stops the LED left on.
 */
public class ActivityRunnable implements Runnable {
    private final Flashlight activity;
    private final int variant;

    public ActivityRunnable(Flashlight activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0:
                // shows the banner while adDelay counts down once a second; a negative adDelay
                // stops it
                if (activity.adDelay < 0) {
                    return;
                }
                // Example: adDelay 3 keeps the banner visible through the runs at 0, 1 and 2 s and
                // hides it on the run at 3 s, when it has reached 0; that run does not repost.
                if (activity.adDelay == 0) {
                    activity.bottomAdPlace.setVisibility(View.INVISIBLE);
                    return;
                }
                activity.bottomAdPlace.setVisibility(View.VISIBLE);
                activity.adDelay--;
                activity.handler.postDelayed(this, 1000);
                break;
            case 1:
                activity.setOverlayVisible(false);
                break;
            case 2: {
                activity.strobeCounter++;
                // Odd counts light the left view and the text, even counts the right view, so each
                // step swaps which side shows the colour.
                boolean odd = activity.strobeCounter % 2 == 1;
                activity.leftView.setBackgroundColor(odd ? activity.color : Color.TRANSPARENT);
                activity.rightView.setBackgroundColor(odd ? Color.TRANSPARENT : activity.color);
                activity.setTextColors(odd ? activity.color : Color.TRANSPARENT);
                // strobeSpeed must be a valid index into STROBE_SPEEDS; the value found there is
                // the delay in milliseconds before the next step.
                activity.handler.postDelayed(this, Flashlight.STROBE_SPEEDS[activity.strobeSpeed]);
                break;
            }
            case 3:
                if (!activity.effect.start("retry")) {
                    activity.errorMessage.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                activity.bottomAdProgress.setVisibility(View.GONE);
                break;
            case 6:
                activity.finish();
                break;
            case 7:
                // stopAll runs only if started is false when this task fires.
                if (!activity.started) {
                    activity.stopAll();
                }
                break;
        }
    }
}
