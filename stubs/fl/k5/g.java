// Stand-in for Firebase Remote Config's resource table of in-app defaults.
package fl.k5;

public class g {
    public static final int[] j_2 = {};
}
