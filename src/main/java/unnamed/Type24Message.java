/*
 * Sets type to 24 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 24.
 */
public class Type24Message extends Message {
    public Type24Message() {
        type = 24;
    }
}
