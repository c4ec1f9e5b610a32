/*
 * Builds its preference screen from R.xml.settings; PreferenceActivity saves checkbox changes to
 * the default SharedPreferences.
 */
package flashlight.led.clock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: pref_led_on_when_launch and personalized_ads, in the default preferences.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
