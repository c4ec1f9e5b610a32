// Stand-in for Firebase Remote Config. The server is replaced by the key=value file
// remote-config.properties in the app's files directory: a fetch reads it, and a missing file
// means nothing was published and the fetch fails. Activated values and the last fetch time are
// kept in the preferences file remote_config, so they outlive the process.
package fl.j5;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;

import fl.p4.n;

public class d {
    public final Executor b = Runnable::run;
    // minimum fetch interval in seconds
    public long minimumFetchInterval;
    private final Context context;
    private final SharedPreferences activated;

    d(Context context) {
        this.context = context;
        activated = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    // fetch and activate
    public n a() {
        n task = new n();
        long now = System.currentTimeMillis();
        long lastFetch = activated.getLong("fetch_time", 0);
        if (activated.contains("fetch_time") && now - lastFetch < minimumFetchInterval * 1000) {
            task.setComplete();
            return task;
        }
        Properties published = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), "remote-config.properties"))) {
            published.load(in);
        } catch (IOException ex) {
            task.setException(ex);
            return task;
        }
        SharedPreferences.Editor editor = activated.edit().clear().putLong("fetch_time", now);
        for (String key : published.stringPropertyNames()) {
            editor.putString("value_" + key, published.getProperty(key).trim());
        }
        editor.apply();
        task.setComplete();
        return task;
    }

    // the activated value, or null when none is
    public String getValue(String key) {
        return activated.getString("value_" + key, null);
    }
}
