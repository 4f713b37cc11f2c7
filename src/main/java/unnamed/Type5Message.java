/*
 * Sets type to 5 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 5.
 */
public class Type5Message extends Message {
    public Type5Message() {
        type = 5;
    }
}
