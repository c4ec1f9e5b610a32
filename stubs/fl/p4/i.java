// Stand-in for the Play services task executors.
package fl.p4;

import fl.m2.b;

public class i {
    // main-thread executor
    public static final b a = new b();
}
