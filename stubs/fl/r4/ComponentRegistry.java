// Stand-in for the app's component holder: hands out the remote config component.
package fl.r4;

import android.content.Context;

import fl.j5.m;

public class ComponentRegistry {
    private final m remoteConfigComponent;

    ComponentRegistry(Context context) {
        remoteConfigComponent = new m(context);
    }

    public <T> T a(Class<T> type) {
        return type.cast(remoteConfigComponent);
    }
}
