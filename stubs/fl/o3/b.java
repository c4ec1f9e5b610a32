// Stand-in for the Google Play services availability check: asks the PackageManager.
package fl.o3;

import android.content.Context;
import android.content.pm.PackageManager;

public class b {
    public static final b d = new b();

    // 0 when com.google.android.gms is installed at minVersion or newer, 2 when it is older, 1
    // when it is missing
    public int c(Context context, int minVersion) {
        try {
            // Never gives the disabled result, which Play services reports separately.
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException ex) {
            return 1;
        }
    }
}
