/*
 * Sets type to 49 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 49.
 */
public class Type49Message extends Message {
    public Type49Message() {
        type = 49;
    }
}
