// Stand-in for the Play services task helper: runs a Callable on an executor as a task.
package fl.d4;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import fl.p4.n;

public class h {
    public static n e(Executor executor, Callable<?> callable) {
        n task = new n();
        executor.execute(() -> {
            try {
                // The result is dropped, so the task keeps no value.
                callable.call();
                task.setComplete();
            } catch (Exception ex) {
                task.setException(ex);
            }
        });
        return task;
    }
}
