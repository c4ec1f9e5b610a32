// Stand-in for the Android compat permission helper: hands on to the platform's permission check.
package fl.t6;

import android.content.Context;
import android.os.Process;

public class b {
    public static int e(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
