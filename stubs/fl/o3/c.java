// Stand-in for the Google Play services version the app needs.
package fl.o3;

public class c {
    public static final int a_2 = 12451000;
}
