/*
 * Sets type to 14 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 14.
 */
public class Type14Message extends Message {
    public Type14Message() {
        type = 14;
    }
}
