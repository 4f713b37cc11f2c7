/*
 * Sets type to 13 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 13.
 */
public class Type13Message extends Message {
    public Type13Message() {
        type = 13;
    }
}
