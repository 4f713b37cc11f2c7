/*
 * Sets type to 16 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 16.
 */
public class Type16Message extends Message {
    public Type16Message() {
        type = 16;
    }
}
