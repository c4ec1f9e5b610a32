// Stand-in for the Play services main-thread executor: runs on the main looper.
package fl.m2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class b implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
