/*
 * Routes each toolbar button to the activity by variant. Info opens Settings and turn-on toggles
 * the light. Colour and brightness step through fixed lists and restart the auto-off timer. Camera
 * asks for the camera permission when needed before toggling the preview. Both lists are cycled by
 * next, which wraps back to the first entry.
 */
package fl.light;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import flashlight.led.clock.Flashlight;
import flashlight.led.clock.Settings;

/**
 * The buttons' listener, one per variant: 0 info, 1 turn-on, 2 colour, 3 camera, 4 brightness.
 */
public class ButtonClickListener implements View.OnClickListener {
    private static final int[] COLORS = {
            Color.CYAN, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA,
    };
    /**
     * Backlight levels from full 255 down to 20, stepped in this order and wrapping back to 255.
     */
    private static final int[] BACKLIGHTS = {255, 192, 128, 64, 20};
    private final Flashlight activity;
    private final int variant;

    public ButtonClickListener(Flashlight activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    // the entry after value, or the first when value is not in the list
    private static int next(int[] values, int value) {
        // Examples: MAGENTA, the last colour, wraps to CYAN; 20 wraps to 255; a colour not in the
        // list, such as black, gives CYAN.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return values[(i + 1) % values.length];
            }
        }
        return values[0];
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            case 0:
                activity.startActivity(new Intent(activity, Settings.class));
                break;
            case 1:
                activity.toggleLight();
                break;
            case 2:
                activity.color = next(COLORS, activity.color);
                activity.applyColor(activity.color);
                activity.scheduleAutoOff();
                break;
            case 3:
                // Runtime permissions exist only from API 23 (M), so older devices go straight to
                // toggleCamera. The flags are set before the request, whose answer arrives later
                // through the activity's onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    activity.pendingPermission = true;
                    activity.skipNextResume = true;
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            Flashlight.REQUEST_PERMISSION_CAMERA);
                } else {
                    activity.toggleCamera();
                }
                break;
            case 4:
                activity.setScreenBrightness(next(BACKLIGHTS, activity.backlight));
                activity.scheduleAutoOff();
                break;
        }
    }
}
