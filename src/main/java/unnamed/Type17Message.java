/*
 * Sets type to 17 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 17.
 */
public class Type17Message extends Message {
    public Type17Message() {
        type = 17;
    }
}
