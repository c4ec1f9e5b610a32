// Stand-in for the ad service's ad size, in dp.
package fl.o2;

public class g {
    // landscape banner
    public static final g i = new g(468, 60);
    // fixed portrait banner
    public static final g o = new g(320, 50);
    // invalid size, used when the screen height is unknown
    public static final g q = new g(0, 0);

    public final int a;
    public final int b;
    // set for the adaptive banner
    public boolean d_2;

    public g(int width, int height) {
        a = width;
        b = height;
    }
}
