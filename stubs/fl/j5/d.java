// Stand-in for Firebase Remote Config. The server is replaced by the key=value file
// remote-config.properties in the app's files directory: a fetch reads it, and a missing file
// means nothing was published and the fetch fails. Its work runs on the main thread. Activated
// values and the last fetch time are kept in the preferences file remote_config, so they outlive
// the process.
package fl.j5;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;

import fl.d4.h;
import fl.p4.i;
import fl.p4.n;

public class d {
    public final Executor b = i.a;
    // minimum fetch interval in seconds
    public long minimumFetchInterval;
    private final Context context;
    private final SharedPreferences activated;

    d(Context context) {
        this.context = context;
        activated = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    // fetch and activate, on the executor b
    public n a() {
        return h.e(b, this::fetchAndActivate);
    }

    private Void fetchAndActivate() throws IOException {
        long now = System.currentTimeMillis();
        if (activated.contains("fetch_time") && now - activated.getLong("fetch_time", 0) < minimumFetchInterval * 1000) {
            return null;
        }
        Properties published = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), "remote-config.properties"))) {
            published.load(in);
        }
        SharedPreferences.Editor editor = activated.edit().clear().putLong("fetch_time", now);
        for (String key : published.stringPropertyNames()) {
            editor.putString("value_" + key, published.getProperty(key).trim());
        }
        editor.apply();
        return null;
    }

    // the activated value, or null when none is
    public String getValue(String key) {
        return activated.getString("value_" + key, null);
    }
}
