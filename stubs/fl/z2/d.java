// Stand-in for the ad service's shared state holder.
package fl.z2;

import fl.e4.en0;

public class d {
    public static en0 b;
}
