// Stand-in for the ad service's ad request: keeps the builder's extras.
package fl.o2;

import android.os.Bundle;

import fl.z1.k;

public class f {
    public final Bundle extras;

    public f(k builder) {
        extras = builder.extras;
    }
}
