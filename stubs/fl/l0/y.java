// Stand-in for the Android compat view helper: hands on to the platform to apply window insets again.
package fl.l0;

import android.view.View;

public class y {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
