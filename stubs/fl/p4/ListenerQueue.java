// Stand-in for the Play services task's queue of completion listeners.
package fl.p4;

import java.util.ArrayList;
import java.util.List;

public class ListenerQueue {
    private final List<l> listeners = new ArrayList<>();

    // add
    public synchronized void f(l listener) {
        listeners.add(listener);
    }

    synchronized void deliverAll(n task) {
        for (l listener : listeners) {
            listener.deliver(task);
        }
        listeners.clear();
    }
}
