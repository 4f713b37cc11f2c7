/*
 * Sets type to 7 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 7.
 */
public class Type7Message extends Message {
    public Type7Message() {
        type = 7;
    }
}
