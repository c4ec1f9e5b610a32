// Stand-in for the Play services task: complete, or failed with an exception, and handed to the
// queued listeners.
package fl.p4;

public class n {
    public final ListenerQueue b = new ListenerQueue();
    private boolean complete;
    private Exception exception;

    public void setComplete() {
        complete = true;
        o();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        setComplete();
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    // delivers the result to the queued listeners once the task is complete
    public void o() {
        if (complete) {
            b.deliverAll(this);
        }
    }
}
