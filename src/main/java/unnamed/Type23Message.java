/*
 * Sets type to 23 when built; the body starts out null.
 */
package unnamed;

/**
 * Message with type code 23.
 */
public class Type23Message extends Message {
    public Type23Message() {
        type = 23;
    }
}
