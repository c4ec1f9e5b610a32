// Stand-in for Firebase Remote Config's settings.
package fl.e4;

public class m0 {
    // minimum fetch interval in seconds
    public long a;
}
