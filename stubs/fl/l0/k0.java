// Stand-in for the Android compat view helper's table of view properties.
package fl.l0;

import java.util.WeakHashMap;

public class k0 {
    public static final WeakHashMap a = new WeakHashMap();
}
