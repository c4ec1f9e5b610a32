// Stand-in for the ad service's request builder, whose static field s also logs errors.
package fl.z1;

import android.os.Bundle;
import android.util.Log;

public class k {
    public static final k s = new k(0);
    public final Bundle extras = new Bundle();

    public k(int unused) {
    }

    public void n(Bundle extras) {
        this.extras.putAll(extras);
    }

    public void s(String message, Throwable error) {
        Log.e("Flashlight", message, error);
    }
}
