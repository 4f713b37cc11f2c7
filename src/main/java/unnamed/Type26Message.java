/*
 * Sets type to 26 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 26.
 */
public class Type26Message extends Message {
    public Type26Message() {
        type = 26;
    }
}
