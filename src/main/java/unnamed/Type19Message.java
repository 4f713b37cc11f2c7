/*
 * Sets type to 19 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 19.
 */
public class Type19Message extends Message {
    public Type19Message() {
        type = 19;
    }
}
