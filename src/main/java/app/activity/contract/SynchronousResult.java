package app.activity.contract;

/** A result the contract produced without launching anything. */
public class SynchronousResult {
    public final Object value;

    public SynchronousResult(Object value) {
        this.value = value;
    }
}
