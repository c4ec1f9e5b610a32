/*
 * Keeps one RemoteConfigHelper per application context. Its getters return a key's value from
 * remoteConfig when that is set and has the key, and otherwise the built-in default. Values are
 * stored as strings and parsed again on each getLong or getBoolean call.
 */
package fl.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

import fl.j5.d;

/**
 * One per process: the activated remote config value of a key, or its in-app default.
 */
public class RemoteConfigHelper {
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    private static RemoteConfigHelper instance;

    static {
        DEFAULTS.put("bottom_ads_type", "1");
        DEFAULTS.put("admob_banner_type", "2");
        DEFAULTS.put("show_info_view", "true");
        DEFAULTS.put("show_interstitial_ads_after", "7");
        DEFAULTS.put("use_ads_schedule_hide", "false");
    }

    public final Context context;
    public d remoteConfig;

    private RemoteConfigHelper(Context context) {
        this.context = context;
    }

    public static synchronized RemoteConfigHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A caller with a different application context gets a fresh helper whose remoteConfig
        // starts null, so the defaults apply until it is set again.
        if (instance == null || instance.context != appContext) {
            instance = new RemoteConfigHelper(appContext);
        }
        return instance;
    }

    public static boolean isDebug() {
        return instance != null && (instance.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private String getString(String key) {
        String value = remoteConfig != null ? remoteConfig.getValue(key) : null;
        // A key with neither a remote value nor a default gives null: getBoolean then returns
        // false, while Long.valueOf in getLong throws NumberFormatException.
        return value != null ? value : DEFAULTS.get(key);
    }

    public Long getLong(String key) {
        return Long.valueOf(getString(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
