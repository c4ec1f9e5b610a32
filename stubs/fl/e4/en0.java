// Stand-in for the ad service's shared state type.
package fl.e4;

public class en0 {
}
