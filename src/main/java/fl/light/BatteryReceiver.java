/*
 * Receives the broadcasts the activity registers it for and, for variant 5, splits them by action:
 * battery changes set the battery icon's level, and every other action refreshes the clock.
 */
package fl.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import flashlight.led.clock.Flashlight;

/**
 * The activity's receiver (variant 5): the battery level sets the battery icon's level, and the
 * time tick and time zone changes refresh the clock.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final Flashlight activity;
    private final int variant;

    public BatteryReceiver(Flashlight activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (variant) {
            case 5:
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // Missing extras default to level 0 of 100, an empty icon. The level is
                    // multiplied before dividing so integer division keeps it: 40 of 100 gives
                    // 400000 / 100 = 4000, whereas 40 / 100 first would be 0.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // the battery image is a clip drawable, whose level runs from 0 to 10000
                    activity.batteryIcon.setImageLevel(level * 10000 / scale);
                } else {
                    activity.updateClock();
                }
                break;
        }
    }
}
