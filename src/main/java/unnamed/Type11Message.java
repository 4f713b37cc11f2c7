/*
 * Sets type to 11 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 11.
 */
public class Type11Message extends Message {
    public Type11Message() {
        type = 11;
    }
}
