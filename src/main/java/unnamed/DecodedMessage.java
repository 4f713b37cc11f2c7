/*
 * Keeps the task state in plain package-private fields that the interface methods read back.
 */
package unnamed;

/**
 * Message that is already decoded. It is a TaskHandle whose values are plain fields.
 */
public class DecodedMessage implements TaskHandle {
    boolean successful;
    int percent;
    boolean finished;
    long duration;

    @Override
    public void setSuccessful(final boolean value) {
        // Only success has a setter here; percent, finished and duration change only through
        // direct field access from the same package.
        successful = value;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
