/*
 * Sets type to 29 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 29.
 */
public class Type29Message extends Message {
    public Type29Message() {
        type = 29;
    }
}
