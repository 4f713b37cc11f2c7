/*
 * Sets type to 48 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 48.
 */
public class Type48Message extends Message {
    public Type48Message() {
        type = 48;
    }
}
