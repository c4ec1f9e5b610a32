/*
 * Called by the TextSwitcher whenever it needs a child, it builds a centred TextView and records
 * it in the activity's textViews, so the activity can reach every view the switcher holds.
 */
package fl.light;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import flashlight.led.clock.Flashlight;

/**
 * Makes the TextSwitcher's views and adds each to the activity's textViews.
 */
public class TextViewFactory implements ViewSwitcher.ViewFactory {
    private final Flashlight activity;

    public TextViewFactory(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        activity.textViews.add(textView);
        return textView;
    }
}
