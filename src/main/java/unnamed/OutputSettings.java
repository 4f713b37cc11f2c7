/*
 * Immutable holder of one flag; the no-argument constructor chains to the other one with true.
 */
package unnamed;

/**
 * Settings for writing nodes out. Pretty printing is on unless turned off here.
 */
public final class OutputSettings {
    private final boolean prettyPrint;

    public OutputSettings() {
        this(true);
    }

    public OutputSettings(final boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean prettyPrint() {
        return prettyPrint;
    }
}
