// Stand-in for the Play services completion listener entry: calls the listener on its executor.
package fl.p4;

import java.util.concurrent.Executor;

public class l {
    private final Executor executor;
    private final OnCompleteListener listener;

    public l(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void deliver(n task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
