package unnamed;

/**
 * View of a task's progress, outcome and duration.
 */
public interface TaskHandle extends DataEntity {
    void setSuccessful(boolean value);
    int getPercent();
    boolean isFinished();
    long getDuration();
}
