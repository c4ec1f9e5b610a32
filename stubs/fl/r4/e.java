// Stand-in for the Firebase app: one per process, holding its components.
package fl.r4;

import android.content.Context;

public class e {
    private static e instance;
    public final ComponentRegistry d_2;

    private e(Context context) {
        d_2 = new ComponentRegistry(context);
    }

    // initialise
    public static e e(Context context) {
        // Each call replaces the instance, where Firebase returns the existing default app.
        instance = new e(context.getApplicationContext());
        return instance;
    }

    // the initialised app
    public static e b() {
        if (instance == null) {
            throw new IllegalStateException("not initialised");
        }
        return instance;
    }

    // checks that it is the initialised app
    public void a() {
        if (instance != this) {
            throw new IllegalStateException("not initialised");
        }
    }
}
