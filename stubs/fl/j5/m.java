// Stand-in for the remote config component: holds the app's one remote config.
package fl.j5;

import android.content.Context;

public class m {
    private final d remoteConfig;

    public m(Context context) {
        remoteConfig = new d(context);
    }

    public d c() {
        return remoteConfig;
    }
}
