// Stand-in for the Play services task completion listener.
package fl.p4;

public interface OnCompleteListener {
    void onComplete(n task);
}
