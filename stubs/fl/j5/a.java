// Stand-in for Firebase Remote Config's task that applies settings to the remote config.
package fl.j5;

import java.util.concurrent.Callable;

import fl.e4.m0;

public class a implements Callable<Void> {
    private final d remoteConfig;
    private final m0 settings;

    public a(d remoteConfig, int unused, m0 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.minimumFetchInterval = settings.a;
        return null;
    }
}
